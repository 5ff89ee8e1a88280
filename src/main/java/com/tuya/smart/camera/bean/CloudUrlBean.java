package com.tuya.smart.camera.bean;

/**
 * A web service's domain, by key ("ipc" is the camera services' purchase pages).
 */
public class CloudUrlBean {
    private String key;
    /**
     * This is the domain for the key. The answer is a list, with one bean per key.
     */
    private String appDomain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }
}
