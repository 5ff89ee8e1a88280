// Stand-in for the encrypted security storage: a small working replacement on SharedPreferences.
package com.alibaba.wireless.security.jaq;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityStorage {
    private final SharedPreferences preferences;

    public SecurityStorage(Context context) {
        preferences = context.getSharedPreferences("security_storage", Context.MODE_PRIVATE);
    }

    public int putString(String key, String value) {
        // Kept unencrypted in plain preferences, unlike the real storage, which encrypts values.
        preferences.edit().putString(key, value).apply();
        return 1;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void removeString(String key) {
        preferences.edit().remove(key).apply();
    }
}
