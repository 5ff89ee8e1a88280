/*
 * Keeps one User as a JSON string under a fixed key in a SecurityStorage: store serializes it and
 * overwrites any earlier value, load parses it back, and remove deletes it. Store and remove
 * return false if anything throws, and load returns null instead.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.jaq.SecurityStorage;
import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

/**
 * @description TuyaSDK userInfo Storage
 */
public class UserInfoStorage implements IUserStorage {
    private final SecurityStorage storage;
    private static final String STORAGE_TAG = "TuyaUserStorage";

    public UserInfoStorage(Context context) {
        storage = new SecurityStorage(context);
    }

    @Override
    public boolean store(User user) {
        try {
            // Serialization runs inside the try too, so a JSON error also yields false.
            storage.putString("tuya_user_info", JSON.toJSONString(user));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public User load() {
        try {
            String userStr = storage.getString("tuya_user_info");
            // A null or empty stored string means no user was saved, so null is returned without
            // parsing.
            if (!TextUtils.isEmpty(userStr)) {
                return JSON.parseObject(userStr, User.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean remove() {
        try {
            storage.removeString("tuya_user_info");
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
