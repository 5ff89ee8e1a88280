package com.tuya.smart.camera.bean;

/**
 * The camera's answer to a PTZ point command (the memory-point dp it reports): the command type (1 add, 2 delete,
 * 3 turn to) and its error, 0 when done.
 */
public class CameraCloudPlatformError {
    private int type;
    private int error;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getError() { return error; }
    public void setError(int error) { this.error = error; }

    /**
     * Only 0 is success; every other value, negative ones included, is a failure.
     */
    public boolean isSuccess() { return error == 0; }
}
