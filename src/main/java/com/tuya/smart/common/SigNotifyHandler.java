/*
 * Enables notifications on the proxy data-out characteristic and passes each value through a
 * Joiner. The callback receives only complete PDUs, plus one ready or fail result for the
 * subscription.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.util.UUID;

import unnamed.BleClientHolder;

/** Subscribes to a proxy node's data-out characteristic and hands on each whole proxy PDU. */
public class SigNotifyHandler {
    private final String macAddress;
    private final Callback callback;
    /**
     * One joiner per handler keeps unfinished segments from one notification to the next.
     */
    private final MeshSender.Joiner joiner = new MeshSender.Joiner();

    public interface Callback {
        void onNotify(byte[] value);

        void onNotifyReady(String macAddress);

        void onNotifyFail(String code, String message);

        void onNotifyClosed();
    }

    public SigNotifyHandler(String macAddress, Callback callback) {
        this.macAddress = macAddress;
        this.callback = callback;
    }

    public void enable() {
        BleClientHolder.getInstance().getClient().notify(macAddress, MeshUuids.PROXY_SERVICE_UUID, MeshUuids.PROXY_DATA_OUT_UUID,
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // join returns null until the last segment of a PDU arrives, so partial
                        // segments never reach the callback.
                        byte[] pdu = joiner.join(value);
                        if (pdu != null) {
                            callback.onNotify(pdu);
                        }
                    }

                    @Override
                    public void onResponse(int code) {
                        // A response code of 0 means the subscription succeeded. Any other code is
                        // passed on as text.
                        if (code == 0) {
                            callback.onNotifyReady(macAddress);
                        } else {
                            callback.onNotifyFail(String.valueOf(code), "notify fail");
                        }
                    }
                });
    }
}
