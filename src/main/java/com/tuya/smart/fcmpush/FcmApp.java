/*
 * Handles a route call by reading the "action" extra and registering or unregistering with the
 * shared PushManager; any other action value does nothing.
 */
package com.tuya.smart.fcmpush;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseRouter;
import unnamed.PushManager;

public class FcmApp extends BaseRouter {
    @Override
    public void route(Context context, String uri, Bundle extras, int requestCode) {
        String action = extras.getString("action");
        switch (action) {
            case "register":
                PushManager.getInstance().register();
                break;
            case "unregister":
                PushManager.getInstance().unregister();
                break;
        }
    }
}
