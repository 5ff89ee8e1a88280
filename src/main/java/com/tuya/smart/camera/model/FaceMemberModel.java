package com.tuya.smart.camera.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

public class FaceMemberModel extends BaseModel {

    private String name;
    private String avator;
    private String id;

    public FaceMemberModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public void init(String name, String avator, String id) {
        this.name = name;
        this.avator = avator;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAvator() {
        return avator;
    }

    public String getId() { return id; }

    @Override
    public void onDestroy() {

    }
}
