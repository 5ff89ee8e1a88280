package com.tuya.smart.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import unnamed.AppContextProvider;

/**
 * The app's start: the context holder, Fresco and the SDK.
 */
public class SmartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.init(this);
        Fresco.initialize(this);
    }
}
