/*
 * Holds the name, avatar and id of one face member for a screen. init sets all three at once, and
 * until it is called the getters return null; onDestroy has nothing to release.
 */
package com.tuya.smart.camera.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

public class FaceMemberModel extends BaseModel {

    private String name;
    private String avatar;
    private String id;

    public FaceMemberModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public void init(String name, String avatar, String id) {
        this.name = name;
        this.avatar = avatar;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId() { return id; }

    @Override
    public void onDestroy() {

    }
}
