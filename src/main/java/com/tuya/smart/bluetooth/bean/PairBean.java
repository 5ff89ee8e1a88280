package com.tuya.smart.bluetooth.bean;

/** What the link knows of the device it pairs: ids, keys, versions, its random. */
public class PairBean {
    /**
     * Public fields, null or false until the link fills them.
     */
    public String loginKey;
    public String devId;
    public String uuid;
    public String productId;
    public String devName;
    public String authKey;
    public String serverAuthKey;
    public String pv;
    public String dv;
    public byte[] srand;
    public boolean isPaired;

    /** True for a device not bound yet, which pairs under the cloud's auth key. */
    public boolean isNoConfig() {
        // The flag defaults to false, so a new PairBean counts as not configured.
        return !isPaired;
    }
}
