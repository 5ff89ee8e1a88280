/*
 * Reply to an OTA start: whether the update is allowed, the OTA version and a max limit.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class OTAStartRep extends Reps {
    public boolean allowUpdate;
    public int otaVersion;
    public int maxLimit;

    @Override
    public String toString() {
        return "OTAStartRep{allow=" + allowUpdate + ", version=" + otaVersion + ", maxLimit=" + maxLimit + "}";
    }
}
