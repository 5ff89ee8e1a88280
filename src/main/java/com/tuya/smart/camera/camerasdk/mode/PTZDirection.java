package com.tuya.smart.camera.camerasdk.mode;

/**
 * A pan-tilt direction and the value the camera's PTZ dp takes for it.
 */
public enum PTZDirection {
    /**
     * Only four of the dp's values are named here, all of them even.
     */
    UP("0"),
    RIGHT("2"),
    DOWN("4"),
    LEFT("6");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
