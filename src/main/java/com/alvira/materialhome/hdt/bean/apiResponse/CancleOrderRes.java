/*
 * Backend answer carrying a CancleBean in data beside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.CancleBean;

public class CancleOrderRes extends CallResult {
    public CancleBean data;

    public CancleBean getData() {
        return data;
    }
}
