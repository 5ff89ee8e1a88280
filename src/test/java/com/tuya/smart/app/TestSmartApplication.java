package com.tuya.smart.app;

import com.facebook.soloader.SoLoader;

/** Robolectric has no native library folder: Fresco's loader runs in test mode before the app starts. */
public class TestSmartApplication extends SmartApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
