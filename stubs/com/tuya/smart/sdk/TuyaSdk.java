// Stand-in for the maker SDK's entry: hands out the Application that SdkInitializer configured.
package com.tuya.smart.sdk;

import android.app.Application;

import unnamed.SdkConfig;

public class TuyaSdk {
    public static Application getApplication() {
        return SdkConfig.application;
    }
}
