package com.tuya.smart.camera.camerasdk.bean;

/**
 * The command that saves the camera's current position as a PTZ point (type 1) under a name.
 */
public class MemoryPointAddRequest {
    /**
     * Left 0 unless the caller sets it; an add sends 1.
     */
    private int type;
    private MemoryPointAdd data;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public MemoryPointAdd getData() { return data; }
    public void setData(MemoryPointAdd data) { this.data = data; }

    public static class MemoryPointAdd {
        /**
         * Carries no point id, only the name to save the current position under.
         */
        private String name;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
