package com.alvira.materialhome.hdt.bean.apiResponse;

import java.io.Serializable;

/**
 * Every answer of the backend: result "0" is success, info the text to show.
 */
public class CallResult implements Serializable {
    private String result;
    private String info;

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }
}
