package com.tuya.smart.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.newui.activity.CameraPanelActivity;

/**
 * The camera module's entry in the app's router: the camera panel route opens the live panel of the device the
 * extras name ("extra_camera_uuid").
 */
public class CameraApp extends unnamed.BaseRouter {
    @Override
    public void route(Context context, String uri, Bundle extras, int requestCode) {
        // All extras go to the panel unchanged; the panel reads its device from them.
        Intent intent = new Intent(context, CameraPanelActivity.class).putExtras(extras);
        if (!(context instanceof Activity)) {
            // Android refuses to start an activity from a non-Activity context without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
