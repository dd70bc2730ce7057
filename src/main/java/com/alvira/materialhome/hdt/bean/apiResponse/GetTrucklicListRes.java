/*
 * Backend answer whose data is a list of TruckLicBean, alongside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.TruckLicBean;

import java.util.List;

public class GetTrucklicListRes extends CallResult {
    public List<TruckLicBean> data;

    public List<TruckLicBean> getData() {
        return data;
    }
}
