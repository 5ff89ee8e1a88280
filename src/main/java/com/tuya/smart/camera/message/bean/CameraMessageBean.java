/*
 * Plain data holder for one alarm message. It is filled by JSON mapping through its getters and
 * setters when the message model turns each page's datas array into a list. It is then read back
 * by the message list.
 */
package com.tuya.smart.camera.message.bean;

/**
 * One camera alarm message as the cloud lists it (tuya.m.msg.list.by.json). time is in seconds;
 * attachVideos entries are "playUrl@encryptKey". delete is local: the message is picked for
 * removal.
 */
public class CameraMessageBean {

    /**
     * Sent to the cloud, joined with commas to the other picked ids, when picked messages are
     * removed.
     */
    private String id;
    private String msgCode;
    private long time;
    private String msgTypeContent;
    private String attachPics;
    private String[] attachVideos;
    /**
     * Kept in step with the model's pick list: set true when the message is added to it and false
     * when it leaves. This lets a row show its checked state without searching that list.
     */
    private boolean delete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String[] getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String[] attachVideos) {
        this.attachVideos = attachVideos;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
