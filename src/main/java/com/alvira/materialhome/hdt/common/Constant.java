/*
 * Static holder of app-wide mutable state and fixed keys. The login info, preferences helper, base
 * configuration, last good location and location log are plain static fields, so the last writer
 * wins and readers see null until a field is set.
 */
package com.alvira.materialhome.hdt.common;

import com.amap.api.location.AMapLocation;
import com.alvira.materialhome.hdt.bean.BaseConfigBean;
import com.alvira.materialhome.hdt.bean.MyInfoBean;

import java.util.ArrayList;

/**
 * Shared state and keys of the app.
 */
public class Constant {
    public static MyInfoBean myInfo;
    /**
     * Assigned in BaseApplication.onCreate; reads made before that see null.
     */
    public static SharedPreferencesHelper mSP;
    public static BaseConfigBean baseConfig;
    /**
     * Written by successful fixes in BaseApplication.startlocation and LoactionTool.startLocation.
     */
    public static AMapLocation curLocation;
    public static ArrayList<AMapLocation> testLocLog = new ArrayList<>();

    public static String Md5Key = "";
    public static String About_us = "";
    public static final String BaseConfigKey = "base_config";

    public static final String TOKEN = "token";
    public static final String NAME = "name";
    public static final String REGID = "regid";

    public static final String MESSAGE_RECEIVED_ACTION_OTHER = "com.alvira.materialhome.MESSAGE_RECEIVED_ACTION_OTHER";
    public static final String DEFAULT_CITY = "北京";

    /**
     * Pages bundled in the app's assets, which WebViewActivity can load as its url extra.
     */
    public static final String hdt_url = "file:///android_asset/about.html";
    public static final String zcxy = "file:///android_asset/zcxy.html";
    public static final String yhsz = "file:///android_asset/yhsz.html";
    public static final String sfbz = "file:///android_asset/sfbz.html";
}
