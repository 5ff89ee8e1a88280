package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera screens that are open, so that all of them can be closed at once.
 */
public final class CameraConstant {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private CameraConstant() {
    }

    public static void attachActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void detachActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static void finishCamera() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }
}
