// Stand-in for the AMap search SDK (a server, not served here): answers from the place table in Places.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
