/*
 * Backend answer whose data is a list of LineBean, alongside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.LineBean;

import java.util.List;

public class MyLineListRes extends CallResult {
    public List<LineBean> data;

    public List<LineBean> getData() {
        return data;
    }
}
