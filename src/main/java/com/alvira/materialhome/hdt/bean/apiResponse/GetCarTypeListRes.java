/*
 * Backend answer whose data is a list of TruckTypeBean, alongside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.TruckTypeBean;

import java.util.List;

public class GetCarTypeListRes extends CallResult {
    public List<TruckTypeBean> data;

    public List<TruckTypeBean> getData() {
        return data;
    }
}
