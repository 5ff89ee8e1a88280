package com.tuya.smart.homepage.view.bean;

/**
 * One dp of a device as a quick-function chip: its name and its value as text.
 */
public class ClientDpUiBean {
    private final String devId;
    private final String dpId;
    private final String name;
    private final String status;

    /**
     * Fixed once built. The status is kept as ready-made text and shown as is.
     */
    public ClientDpUiBean(String devId, String dpId, String name, String status) {
        this.devId = devId;
        this.dpId = dpId;
        this.name = name;
        this.status = status;
    }

    public String getDevId() {
        return devId;
    }

    public String getDpId() {
        return dpId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
