/*
 * Login answer carrying a MyInfoBean in data beside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.MyInfoBean;

public class LoginRes extends CallResult {
    public MyInfoBean data;

    public MyInfoBean getData() {
        return data;
    }
}
