/*
 * Pairing reply with the bind status; toString also shows whether parsing succeeded.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class PairRep extends Reps {
    public boolean bindStatus;

    @Override
    public String toString() {
        return "PairRep{bindStatus=" + bindStatus + ", parsed=" + parsed + "}";
    }
}
