package com.tuya.smart.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.camera.CameraApp;
import com.tuya.smart.camera.camerasdk.util.MqttServiceUtils;
import com.tuya.smart.camera.doorbell.DoorBellRingListener;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.fcmpush.FcmApp;
import com.tuya.smart.statapi.StatService;

import unnamed.AppContextProvider;
import unnamed.BaseRouter;
import unnamed.HomePresenter;
import unnamed.HybridWebActivity;
import unnamed.SdkInitializer;

/**
 * The app's start: the context holder and its services, Fresco, the SDK and the router table.
 */
public class SmartApplication extends Application {
    /** The app key the SDK is started with. */
    static final String APP_KEY = "smart-home-app";
    /** The SDK environment: 0 is the online one. */
    static final int ENV = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the two services below are registered on the instance that init sets
        // up.
        AppContextProvider.init(this);
        AppContextProvider.getInstance().registerService(StatService.class.getName(), new StatService());
        AppContextProvider.getInstance().registerService(AbsDashboardService.class.getName(), new AbsDashboardService());
        // Fresco is set up before the SDK and the routes, which may load images.
        Fresco.initialize(this);
        // The SDK starts with the fixed key and environment above; the last argument is null.
        SdkInitializer.init(this, APP_KEY, ENV, null);
        BaseRouter.register("push", new FcmApp());
        // The camera panel route opens CameraApp, which starts the live panel.
        BaseRouter.register(HomePresenter.ROUTE_CAMERA_PANEL, new CameraApp());
        BaseRouter.register(HybridWebActivity.ROUTE, new HybridWebActivity.Router());
        // The listener holds the application context.
        MqttServiceUtils.registerMQTT308Listener(new DoorBellRingListener(this));
    }
}
