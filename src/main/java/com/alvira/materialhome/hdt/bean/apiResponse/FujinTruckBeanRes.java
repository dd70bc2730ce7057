/*
 * Backend answer whose data is a list of FujinTruckBean, next to CallResult's result and info
 * fields.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.FujinTruckBean;

import java.util.List;

public class FujinTruckBeanRes extends CallResult {
    public List<FujinTruckBean> data;

    public List<FujinTruckBean> getData() {
        return data;
    }
}
