package com.tuya.smart.camera.bean;

/**
 * One button of the camera panel's control board: its id (what a click names), its word, and its state.
 */
public class ControlFuncBean {

    public enum STATUS {
        UN_ENABLE,
        UN_SELECT,
        SELECT
    }

    /**
     * All fields are final, so a new state needs a new bean.
     */
    private final String id;
    private final int nameRes;
    private final STATUS status;

    public ControlFuncBean(String id, int nameRes, STATUS status) {
        this.id = id;
        this.nameRes = nameRes;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public int getNameRes() {
        return nameRes;
    }

    public STATUS getStatus() {
        return status;
    }
}
