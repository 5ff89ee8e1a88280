/*
 * Wraps one private preferences file opened by name; reading a key that is missing returns the
 * given default.
 */
package com.tuya.smart.camera.camerasdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file of int values.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        // apply writes to disk in the background, but a getIntValue right after already sees the
        // new value from memory.
        preferences.edit().putInt(key, value).apply();
    }
}
