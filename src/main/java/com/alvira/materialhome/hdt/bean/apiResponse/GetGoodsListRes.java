/*
 * Backend answer whose data is a list of GoodBean, alongside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.GoodBean;

import java.util.List;

public class GetGoodsListRes extends CallResult {
    public List<GoodBean> data;

    public List<GoodBean> getData() {
        return data;
    }
}
