package com.tuya.smart.cmera.uiview.bean;

/**
 * A third-party service the camera works with, as the cloud lists it.
 */
public class ThirdControlBean {
    /**
     * id is reported through onThirdSupportClick; title is the button text.
     */
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
