/*
 * Backend answer that adds a BaseConfigBean data field to CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.BaseConfigBean;

public class BaseConfigRes extends CallResult {
    public BaseConfigBean data;

    public BaseConfigBean getData() {
        return data;
    }
}
