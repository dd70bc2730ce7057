/*
 * Wraps a single truck_lic string. The no-argument constructor sets it empty, while the
 * one-argument constructor stores whatever value it is given, null included.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class TruckLicBean implements Serializable {

    /**
     * truck_lic : 车牌号
     */

    private String truck_lic;

    public TruckLicBean() {
        this.truck_lic = "";
    }

    public TruckLicBean(String truck_lic) {
        this.truck_lic = truck_lic;
    }

    public String getTruck_lic() {
        return truck_lic;
    }

    public void setTruck_lic(String truck_lic) {
        this.truck_lic = truck_lic;
    }
}
