/*
 * Backend answer whose data is a list of MyOrderListBean, alongside CallResult's result and info
 * fields.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.MyOrderListBean;

import java.util.List;

public class GetMyOrderListRes extends CallResult {
    public List<MyOrderListBean> data;

    public List<MyOrderListBean> getData() {
        return data;
    }
}
