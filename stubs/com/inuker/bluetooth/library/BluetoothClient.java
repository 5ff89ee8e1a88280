// Stand-in for the BLE library's client: a radio with stand-in devices (StandInDevice, by mac) in range.
// Every answer comes later on the main looper, as the radio would call back.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();

    public BluetoothClient(Context context) {
    }

    /**
     * The options are ignored, so there is no retry or timeout: a known mac connects in one posted
     * step and an unknown one fails at once, while the real client retries and waits as the
     * options set.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        MAIN.post(() -> {
            StandInDevice device = StandInDevice.find(mac);
            if (device == null) {
                response.onResponse(-1, null);
                return;
            }
            device.connected = true;
            device.client = this;
            status(mac, 16);
            response.onResponse(0, new BleGattProfile(device.services()));
        });
    }

    public void disconnect(final String mac) {
        MAIN.post(() -> {
            StandInDevice device = StandInDevice.find(mac);
            if (device != null && device.connected) {
                device.connected = false;
                device.subscriptions.clear();
                status(mac, 32);
            }
        });
    }

    void status(String mac, int status) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    /**
     * The service UUID is ignored, so subscriptions are keyed by characteristic UUID alone; the
     * real client finds the characteristic under the given service.
     */
    public void notify(final String mac, UUID service, final UUID character, final BleNotifyResponse response) {
        MAIN.post(() -> {
            StandInDevice device = StandInDevice.find(mac);
            if (device == null || !device.connected) {
                response.onResponse(-1);
                return;
            }
            device.subscriptions.put(character, response);
            response.onResponse(0);
        });
    }

    public void write(final String mac, UUID service, final UUID character, final byte[] value, final BleWriteResponse response) {
        MAIN.post(() -> {
            StandInDevice device = StandInDevice.find(mac);
            if (device == null || !device.connected) {
                response.onResponse(-1);
                return;
            }
            response.onResponse(0);
            device.onWrite(character, value);
        });
    }

    public void read(final String mac, UUID service, final UUID character, final BleReadResponse response) {
        MAIN.post(() -> {
            StandInDevice device = StandInDevice.find(mac);
            if (device == null || !device.connected) {
                response.onResponse(-1, new byte[0]);
            } else {
                response.onResponse(0, device.onRead(character));
            }
        });
    }

    public void readRssi(final String mac, final BleReadRssiResponse response) {
        MAIN.post(() -> {
            StandInDevice device = StandInDevice.find(mac);
            boolean up = device != null && device.connected;
            response.onResponse(up ? 0 : -1, up ? device.rssi : 0);
        });
    }

    /** 2 while connected, 0 otherwise. */
    public int getConnectStatus(String mac) {
        StandInDevice device = StandInDevice.find(mac);
        return device != null && device.connected ? 2 : 0;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(mac, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void search(SearchRequest request, final SearchResponse response) {
        MAIN.post(() -> {
            response.onSearchStarted();
            for (StandInDevice device : StandInDevice.all()) {
                response.onDeviceFounded(new SearchResult(device.mac, device.name, device.scanRecord(), device.rssi));
            }
            response.onSearchStopped();
        });
    }

    /**
     * This is empty because each search ends within its one posted task; the real client stops a
     * running scan.
     */
    public void stopSearch() {
    }
}
