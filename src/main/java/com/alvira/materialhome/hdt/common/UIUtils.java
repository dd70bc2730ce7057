/*
 * Returns the application instance as a Context, which is null until BaseApplication.onCreate
 * runs.
 */
package com.alvira.materialhome.hdt.common;

import android.content.Context;

import com.alvira.materialhome.hdt.BaseApplication;

public class UIUtils {
    public static Context getContext() {
        return BaseApplication.getApplication();
    }
}
