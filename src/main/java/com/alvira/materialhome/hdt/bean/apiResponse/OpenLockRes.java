/*
 * Backend answer carrying a LockBean in data beside CallResult's result and info.
 */
package com.alvira.materialhome.hdt.bean.apiResponse;

import com.alvira.materialhome.hdt.bean.LockBean;

public class OpenLockRes extends CallResult {
    public LockBean data;

    public LockBean getData() {
        return data;
    }
}
