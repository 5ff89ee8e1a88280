/*
 * Plain mutable holder for the served state of a value-added service instance, with no constructor
 * logic of its own. AIBusiness.getAIServiceStatue has the network layer build one from its
 * response. String fields read null and long fields read 0 until they are set.
 */
package com.tuya.smart.camera.bean;

public class FaceServiceStatueBean {

    private String groupId;
    private String commodityName;
    /**
     * The three long gmt fields default to 0, so a 0 read back cannot be told apart from a value
     * that was never filled in; this class fixes no unit or time base for them.
     */
    private long gmtServedBegin;
    private String productionCode;
    private String instanceId;
    /**
     * Kept as a free-form string; this class defines no allowed values and checks none, so any
     * comparison against expected states is left to callers.
     */
    private String servedStatus;
    private String changeReason;
    private long gmtServedEnd;
    private long gmtChanged;
    private String commodityCode;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public long getGmtServedBegin() {
        return gmtServedBegin;
    }

    public void setGmtServedBegin(long gmtServedBegin) {
        this.gmtServedBegin = gmtServedBegin;
    }

    public String getProductionCode() {
        return productionCode;
    }

    public void setProductionCode(String productionCode) {
        this.productionCode = productionCode;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getServedStatus() {
        return servedStatus;
    }

    public void setServedStatus(String servedStatus) {
        this.servedStatus = servedStatus;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public long getGmtServedEnd() {
        return gmtServedEnd;
    }

    public void setGmtServedEnd(long gmtServedEnd) {
        this.gmtServedEnd = gmtServedEnd;
    }

    public long getGmtChanged() {
        return gmtChanged;
    }

    public void setGmtChanged(long gmtChanged) {
        this.gmtChanged = gmtChanged;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }
}
