package com.tuya.smart.camera.bean;

/**
 * One sighting of a known face: when (seconds) and on which device; select is the row's mark in
 * edit mode.
 */
public class FaceRecordBean {
    private long id;
    /**
     * This is seconds in an int. Multiply as a long (createTime * 1000L) to get milliseconds,
     * because the int product overflows: 2,000,000 * 1000 already exceeds 2,147,483,647.
     */
    private int createTime;
    private String devName;
    /**
     * This starts false, and only setSelect changes it.
     */
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
