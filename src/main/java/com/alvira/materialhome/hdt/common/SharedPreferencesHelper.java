/*
 * Wraps one private preferences file named hdt with string and long accessors. Writes use apply,
 * so they take effect in memory at once and reach disk in the background.
 */
package com.alvira.materialhome.hdt.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (Constant.mSP): strings read back as "" when unset.
 */
public class SharedPreferencesHelper {
    private final SharedPreferences sp;

    public SharedPreferencesHelper(Context context) {
        sp = context.getSharedPreferences("hdt", Context.MODE_PRIVATE);
    }

    public void putValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * Stores a long, and getInt reads a long back, so a key written here must be read through
     * getInt.
     */
    public void putValueInt(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getInt(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
