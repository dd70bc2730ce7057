/*
 * Backend answer whose data is a list of CompanyBean, alongside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.CompanyBean;

import java.util.List;

public class GetCompanyListRes extends CallResult {
    public List<CompanyBean> data;

    public List<CompanyBean> getData() {
        return data;
    }
}
