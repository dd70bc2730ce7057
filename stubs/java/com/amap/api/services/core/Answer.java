// Stand-in for the AMap search SDK (a server, not served here): answers from the place table in Places.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

/** Answers arrive on the main thread after the call returns, as the SDK's do. */
public class Answer {
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
