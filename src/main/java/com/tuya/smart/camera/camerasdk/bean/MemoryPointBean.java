package com.tuya.smart.camera.camerasdk.bean;

/**
 * A PTZ point command naming one point (type 3: turn to it), sent as the memory-point dp.
 */
public class MemoryPointBean {
    /**
     * Set to 3 to turn to the point; other types use beans with other data.
     */
    private int type;
    private MemoryPointData data;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public MemoryPointData getData() { return data; }
    public void setData(MemoryPointData data) { this.data = data; }
}
