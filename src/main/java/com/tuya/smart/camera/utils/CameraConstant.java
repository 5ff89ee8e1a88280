package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open camera screens: each attaches while it lives, and finishCamera closes them all.
 */
public class CameraConstant {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static synchronized void attachActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static synchronized void detachActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static synchronized void finishCamera() {
        // Loops over a copy, because finishing a screen may make it detach itself from the list
        // during the loop.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        // Cleared afterwards, so screens that never detach are not held on to.
        ACTIVITIES.clear();
    }
}
