/*
 * Wraps the location client for one-shot fixes. oneFix builds a client on the application context
 * with once-only location, and its callback first destroys the client, then forwards the fix.
 * startLocation builds on oneFix: it stores a fix with error code 0 in Constant.curLocation before
 * reporting success, and otherwise reports failure with the error code. BaseApplication.onCreate
 * must have run, because the client is built on getApplication.
 */
package com.alvira.materialhome.hdt.common.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvira.materialhome.hdt.BaseApplication;
import com.alvira.materialhome.hdt.common.Constant;

/**
 * One location fix that reports success (kept in Constant.curLocation) or the error code.
 */
public class LoactionTool {
    public interface LocationIF {
        void onLocationSuccess();

        void onLocationFailed(int errorCode);
    }

    /**
     * One fix from the location client, handed to the listener; the client is released after it.
     */
    public static void oneFix(final AMapLocationListener listener) {
        final AMapLocationClient client = new AMapLocationClient(BaseApplication.getApplication());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Each call builds its own client, so that client is released here once its single
                // fix arrives.
                client.onDestroy();
                listener.onLocationChanged(location);
            }
        });
        client.startLocation();
    }

    public static void startLocation(final LocationIF locationIF) {
        oneFix(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0) {
                    Constant.curLocation = location;
                    locationIF.onLocationSuccess();
                } else {
                    // A null fix has no error code, so -1 is reported for it.
                    locationIF.onLocationFailed(location == null ? -1 : location.getErrorCode());
                }
            }
        });
    }
}
