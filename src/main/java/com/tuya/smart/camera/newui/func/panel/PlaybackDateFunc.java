package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

/**
 * The calendar button of playback: its click posts the message it is given (the board: MSG_SHOW_CALENDAR).
 */
public class PlaybackDateFunc extends BasePanelFunc {

    /**
     * The caller gives the message. With no isOn, only setStatus makes it show selected.
     */
    public PlaybackDateFunc(ITuyaSmartCamera camera, int message) {
        super(camera, "calendar", R.string.ipc_panel_button_calendar, message);
    }
}
