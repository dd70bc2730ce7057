/*
 * Receives an API call's outcome: a CallResult on completion, or a message on failure.
 */
package com.alvira.materialhome.hdt.api;

import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;

public interface ApiListener {

    void onComplected(CallResult result);

    void onFailed(String msg);
}
