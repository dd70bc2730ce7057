/*
 * Backend answer whose data is a list of GoodZCTotalBean, alongside CallResult's result and info
 * fields.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.GoodZCTotalBean;

import java.util.List;

public class GetGoodsZCListRes extends CallResult {
    public List<GoodZCTotalBean> data;

    public List<GoodZCTotalBean> getData() {
        return data;
    }
}
