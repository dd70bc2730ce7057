/*
 * Backend answer whose data maps each string key to a list of DriverBean, alongside CallResult's
 * result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.DriverBean;

import java.util.ArrayList;
import java.util.Map;

public class MyDriverListRes extends CallResult {
    public Map<String, ArrayList<DriverBean>> data;

    public Map<String, ArrayList<DriverBean>> getData() {
        return data;
    }
}
