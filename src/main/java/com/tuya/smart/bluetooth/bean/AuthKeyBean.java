package com.tuya.smart.bluetooth.bean;

/** The cloud's auth key of a new device (hex) and the IV to send under it (hex). */
public class AuthKeyBean {
    /**
     * Both hex strings; null until filled.
     */
    public String encryptedAuthKey;
    public String random;
}
