/*
 * Parses "lat,lng" text into map point types and formats floats to two decimals.
 */
package com.alvira.materialhome.hdt.common;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;

public class Tool {
    /**
     * "lat,lng" to a LatLng, or null when the text is not two numbers.
     */
    public static LatLng dealLatLngStr(String str) {
        double[] p = parse(str);
        return p == null ? null : new LatLng(p[0], p[1]);
    }

    public static LatLonPoint dealLatLonPointStr(String str) {
        double[] p = parse(str);
        return p == null ? null : new LatLonPoint(p[0], p[1]);
    }

    /**
     * Both converters use this. It needs exactly two comma-separated pieces and trims each one: "
     * 39.9, 116.4" gives {39.9, 116.4}, while null, "39.9" or "a,b" give null. Because split drops
     * trailing empty pieces, "39.9,116.4," also parses.
     */
    private static double[] parse(String str) {
        if (str == null) {
            return null;
        }
        String[] parts = str.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Rounds to two decimals with DecimalFormat's default half-even mode; for example, 1.5 gives
     * "1.50".
     */
    public static String floatToString(float value) {
        return new DecimalFormat("0.00").format(value);
    }
}
