package com.alvira.materialhome.hdt.common.map;

public class AMapUtil {
    /**
     * Seconds as "N小时M分钟", "N分钟" or "N秒".
     */
    public static String getFriendlyTime(int second) {
        if (second >= 3600) {
            return second / 3600 + "小时" + (second % 3600) / 60 + "分钟";
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    /**
     * Metres as kilometres with one decimal from 1000 m on, else metres.
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            return String.format(java.util.Locale.US, "%.1f公里", lenMeter / 1000.0);
        }
        return lenMeter + "米";
    }
}
