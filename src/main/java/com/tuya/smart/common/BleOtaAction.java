/*
 * Holds what each OTA run over BLE shares: the target address, firmware bytes and callback copied
 * from an ActionContext, a main-thread handler, and a packet source for progress. Subclasses
 * supply start, the write and read steps and the firmware query, and use writeCommand and
 * readCommand to send a CommandBean's address, service and characteristic to the shared BLE
 * client.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import unnamed.BleClientHolder;

/** Base of an OTA run over a BLE link: the node, its firmware, the packet source, the writes and reads. */
public abstract class BleOtaAction {
    /**
     * Anything posted here runs on the main thread; stopOta clears it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final String macAddress;
    protected final byte[] firmwareData;
    protected final OtaCallback callback;
    protected PacketSource packetSource;
    protected boolean started;
    protected long startTime;

    public interface OtaCallback {
        void onProgress(int percent);

        void onFinish();

        void onFail(String code, String message);
    }

    protected BleOtaAction(ActionContext ctx) {
        this.macAddress = ctx.getMacAddress();
        this.firmwareData = ctx.getFirmwareData();
        this.callback = ctx.getCallback();
    }

    public abstract void start();

    public abstract boolean writeNextData();

    public abstract void requestFirmware(FirmwareCallback callback);

    protected abstract boolean readPacketIfNeeded();

    protected void writeCommand(CommandBean command, BleWriteResponse response) {
        BleClientHolder.getInstance().getClient().write(command.macAddress, command.serviceUUID, command.characteristicUUID,
                command.data, response);
    }

    protected void readCommand(CommandBean command, BleReadResponse response) {
        BleClientHolder.getInstance().getClient().read(command.macAddress, command.serviceUUID, command.characteristicUUID, response);
    }

    protected void stopOta() {
        started = false;
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    protected void notifyProgress() {
        // packetSource must be set before this runs; progress is reported only when updateProgress
        // returns true and a callback exists.
        if (packetSource.updateProgress() && callback != null) {
            callback.onProgress(packetSource.getProgress());
        }
    }
}
