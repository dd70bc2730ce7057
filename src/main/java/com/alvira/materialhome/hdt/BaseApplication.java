/*
 * Holds the process-wide application instance, a static list of open activities and the entry
 * point for one-shot location. onCreate stores the instance for getApplication, builds the
 * preferences helper into Constant.mSP and starts JPush, so anything reading Constant.mSP or
 * calling getApplication depends on onCreate having run first. Activities are registered and
 * removed by callers, and clearActivities finishes every registered one. startlocation hands the
 * work to LoactionTool.oneFix and acts only on a fix whose error code is 0.
 */
package com.alvira.materialhome.hdt;

import android.app.Activity;
import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.SharedPreferencesHelper;
import com.alvira.materialhome.hdt.common.map.LoactionTool;
import com.alvira.materialhome.hdt.ui.TestLocationAcitity;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps the open activities, the shared preferences and one-shot location fixes.
 */
public class BaseApplication extends Application {
    private static BaseApplication application;
    private static final List<Activity> activities = new ArrayList<>();

    public interface LoctionIF {
        void locationComplete(AMapLocation amapLocation);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Constant.mSP = new SharedPreferencesHelper(this);
        JPushInterface.init(this);
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void clearActivities() {
        // Looping over a copy means that a change to activities while finishing, such as a
        // removeActivity call, cannot break the loop; the clear afterwards empties the list either
        // way.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * One fix from the location client; a successful one becomes Constant.curLocation, goes to the
     * location log and is handed to the listener.
     */
    public static void startlocation(final LoctionIF loctionIF) {
        LoactionTool.oneFix(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null fix or one with a non-zero error code is dropped: nothing is stored and
                // loctionIF is never called.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    Constant.curLocation = amapLocation;
                    TestLocationAcitity.setLogBean(amapLocation);
                    if (loctionIF != null) {
                        loctionIF.locationComplete(amapLocation);
                    }
                }
            }
        });
    }
}
