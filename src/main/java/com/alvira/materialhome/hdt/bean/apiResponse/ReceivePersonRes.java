/*
 * Backend answer whose data is a list of ReceivePersonBean, alongside CallResult's result and info
 * fields.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.ReceivePersonBean;

import java.util.List;

public class ReceivePersonRes extends CallResult {
    public List<ReceivePersonBean> data;

    public List<ReceivePersonBean> getData() {
        return data;
    }
}
