// Stand-in for AMap's location SDK (not served here): the fix is the host's last GPS fix, named
// after the nearest place of the stand-in's place table; no fix gives ERROR_CODE_FAILURE_LOCATION.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private boolean stopped;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Ignores the option, unlike AMap, which applies it, so a once-location setting changes
     * nothing here.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopped = false;
        // Each start posts at most one result, built from the host's last known GPS fix; AMap
        // instead keeps locating at its interval until stopped unless once-location is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    private AMapLocation locate() {
        AMapLocation result = new AMapLocation(LocationManager.GPS_PROVIDER);
        Location fix = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            result.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            return result;
        }
        result.set(fix);
        Places.Place place = Places.nearest(fix.getLatitude(), fix.getLongitude());
        result.setCity(place.city);
        result.setAddress(place.address);
        result.setPoiName(place.name);
        result.setAdCode(place.adcode);
        return result;
    }

    public void stopLocation() {
        stopped = true;
    }

    public void onDestroy() {
        stopped = true;
    }
}
