/*
 * Backend answer carrying a PriceBean in data beside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.PriceBean;

public class PriceCalculationRes extends CallResult {
    public PriceBean data;

    public PriceBean getData() {
        return data;
    }
}
