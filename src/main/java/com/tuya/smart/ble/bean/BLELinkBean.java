/*
 * Carries one link task between the scanner's device bean and the presenter: the ids and keys are
 * filled by setters as they become known, and a link reports its outcome to the config listeners
 * registered here. Identity rests on the uuid alone, so a list or set of tasks treats two beans
 * for the same device as one.
 */
package com.tuya.smart.ble.bean;

import java.util.ArrayList;
import java.util.List;

/** One link task: the device (by uuid), its keys and ids once known, and who hears the outcome. */
public class BLELinkBean {
    private String loginKey;
    private String virtualDevId;
    private String uuid;
    private String productId;
    private int version;
    private BLEScanDevBean devBean;
    private final List<OnBLEConfigListener> configListeners = new ArrayList<>();

    public interface OnBLEConfigListener {
        void onConfigSuccess(String devId, String uuid, String devName);

        void onDisConnect(String devId, String uuid, String extend, boolean isOtaOver);

        void onError(String devId, String uuid, String devName, String code, String msg);
    }

    public interface OnBLENotifyListener {
        void onNotifyDpStatus(String json);
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getVirtualDevId() {
        return virtualDevId;
    }

    public void setVirtualDevId(String virtualDevId) {
        this.virtualDevId = virtualDevId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDevBean(BLEScanDevBean devBean) {
        this.devBean = devBean;
    }

    /**
     * Returns the scan bean given to setDevBean.
     */
    public BLEScanDevBean getConfigBean() {
        return devBean;
    }

    public void registerOnBLEConfigListener(OnBLEConfigListener listener) {
        // Null and an already registered listener (compared by equals) are ignored, so each
        // listener hears an outcome once.
        if (listener != null && !configListeners.contains(listener)) {
            configListeners.add(listener);
        }
    }

    /**
     * Returns the live list, not a copy, so a caller that modifies it changes the task's
     * registrations.
     */
    public List<OnBLEConfigListener> getOnBLEConfigListenerList() {
        return configListeners;
    }

    /** Two tasks are the same when they name the same device uuid. */
    @Override
    public boolean equals(Object o) {
        // With a null uuid this is false for every argument, the bean itself included.
        return o instanceof BLELinkBean && uuid != null && uuid.equals(((BLELinkBean) o).uuid);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null uuid, which keeps hashCode consistent with equals.
        return uuid == null ? 0 : uuid.hashCode();
    }

    @Override
    public String toString() {
        return "BLELinkBean{uuid=" + uuid + ", devId=" + virtualDevId + ", v=" + version + "}";
    }
}
