package com.tuya.smart.camera.message.bean;

/**
 * One message class of a camera (tuya.m.ipc.msg.sort.tag.get): its label and the message code it
 * filters by; an empty code means all messages. selected is local: the class picked as the filter.
 */
public class CameraMessageClassifyBean {

    private String describe;
    /**
     * The model leaves msgCode out of the list request when it is null or empty.
     */
    private String msgCode;
    /**
     * Not part of the cloud answer; kept only on the phone.
     */
    private boolean selected;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
