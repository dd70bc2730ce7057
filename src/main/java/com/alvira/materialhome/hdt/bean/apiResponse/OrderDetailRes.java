/*
 * Backend answer carrying one OrderDetailBean in data beside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.OrderDetailBean;

public class OrderDetailRes extends CallResult {
    public OrderDetailBean data;

    public OrderDetailBean getData() {
        return data;
    }
}
