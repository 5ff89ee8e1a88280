/*
 * Mutable holder that pairs an HgwBean with an online flag. Both fields are public and also have
 * setters, so either route changes the same state.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

public class HgwState {
    public HgwBean hgw;
    public boolean online;

    public HgwState(HgwBean hgw, boolean online) {
        this.hgw = hgw;
        this.online = online;
    }

    public HgwBean getHgw() {
        return hgw;
    }

    public void setHgw(HgwBean hgw) {
        this.hgw = hgw;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
