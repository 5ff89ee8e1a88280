/*
 * A data holder for a camera's cloud P2P config, set and read only through plain getters and
 * setters, with two nested holders for the P2P connection settings and the audio capabilities.
 * Nothing here validates or derives values: each field holds exactly what was set, and toString is
 * the only method with logic.
 */
package com.tuya.smart.camera.camerasdk.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The camera's P2P config from the cloud (tuya.m.ipc.config.get): P2P ids and password, the P2P init
 * string, key and ICE servers, the number of video streams and the audio attributes.
 */
public class CameraInfoBean {
    private String id;
    private String p2pId;
    private int p2pSpecifiedType;
    private String password;
    /**
     * Starts at -1 and stays there until setVideoNum is called, so -1 means no stream count was
     * given, which is distinct from a reported count of 0.
     */
    private int videoNum = -1;
    private P2pConfig p2pConfig;
    private AudioAttributes audioAttributes;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getP2pId() { return p2pId; }
    public void setP2pId(String p2pId) { this.p2pId = p2pId; }
    public int getP2pSpecifiedType() { return p2pSpecifiedType; }
    public void setP2pSpecifiedType(int p2pSpecifiedType) { this.p2pSpecifiedType = p2pSpecifiedType; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getVideoNum() { return videoNum; }
    public void setVideoNum(int videoNum) { this.videoNum = videoNum; }
    public P2pConfig getP2pConfig() { return p2pConfig; }
    public void setP2pConfig(P2pConfig p2pConfig) { this.p2pConfig = p2pConfig; }
    public AudioAttributes getAudioAttributes() { return audioAttributes; }
    public void setAudioAttributes(AudioAttributes audioAttributes) { this.audioAttributes = audioAttributes; }

    @Override
    public String toString() {
        // fastjson serializes through the getters, so p2pConfig and audioAttributes come out as
        // nested objects. Its default settings leave out null fields, so a bean with only an id
        // set prints just that id plus videoNum.
        return JSON.toJSONString(this);
    }

    public static class P2pConfig {
        private String initStr;
        private String p2pKey;
        /**
         * Typed Object so the ICE server entry is kept in whatever shape it was parsed into, list
         * or object; callers must check the type and cast it themselves.
         */
        private Object ices;

        public String getInitStr() { return initStr; }
        public void setInitStr(String initStr) { this.initStr = initStr; }
        public String getP2pKey() { return p2pKey; }
        public void setP2pKey(String p2pKey) { this.p2pKey = p2pKey; }
        public Object getIces() { return ices; }
        public void setIces(Object ices) { this.ices = ices; }
    }

    /** callMode: 1 one-way talk (speaker muted while talking), 2 two-way talk. */
    public static class AudioAttributes {
        /**
         * A list, so one camera can report more than one mode, e.g. [1, 2]; it is null when the
         * config had no value for it.
         */
        private List<Integer> callMode;
        private List<Integer> hardwareCapability;

        public List<Integer> getCallMode() { return callMode; }
        public void setCallMode(List<Integer> callMode) { this.callMode = callMode; }
        public List<Integer> getHardwareCapability() { return hardwareCapability; }
        public void setHardwareCapability(List<Integer> hardwareCapability) { this.hardwareCapability = hardwareCapability; }
    }
}
