/*
 * Keeps one shared scanner whose results build up across scans: each advertisement that parses is
 * stored by device address, and a set of configured uuids, filled through markConfigured, keeps
 * those devices out of the configurable list. startScan runs one BLE search through the shared
 * client, and the scanning flag stops a second search from starting until the client reports the
 * first one stopped or canceled. Listeners are told when a search starts and, only when it stops
 * normally, that the list changed.
 */
package com.tuya.smart.ble.manager;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.ble.bean.BLEScanDevBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BleClientHolder;

/**
 * Scans for BLE devices of the link. The advertisement data read here is
 * {@code version u8 | bound u8 | uuid (ASCII)}; anything shorter is not a device of the link.
 * After each scan the listeners hear onDeviceListUpdated().
 */
public class BLEScanner {
    private static final BLEScanner INSTANCE = new BLEScanner();
    /**
     * Keyed by address and never cleared; a later sighting replaces the bean but keeps the
     * address's first position in the order.
     */
    private final Map<String, BLEScanDevBean> seen = new LinkedHashMap<>();
    /**
     * Holds uuids, not addresses, so it is matched against devUuId.
     */
    private final Set<String> configured = new HashSet<>();
    private final List<OnScanListener> listeners = new ArrayList<>();
    private boolean scanning;

    public interface OnScanListener {
        /** Scan started. */
        void onScanStart();

        /** Device list updated. */
        void onDeviceListUpdated();
    }

    public static BLEScanner getInstance() {
        return INSTANCE;
    }

    /** Marks a device as configured: it leaves the configurable list. */
    public void markConfigured(String uuid) {
        configured.add(uuid);
    }

    public void addScanListener(OnScanListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Every device seen. */
    public List<BLEScanDevBean> getScannedDevices() {
        return new ArrayList<>(seen.values());
    }

    /** The devices seen and not configured yet. */
    public List<BLEScanDevBean> getConfigurableDevices() {
        List<BLEScanDevBean> list = new ArrayList<>();
        for (BLEScanDevBean bean : seen.values()) {
            if (!configured.contains(bean.devUuId)) {
                list.add(bean);
            }
        }
        return list;
    }

    /** Starts a scan unless one runs. */
    public void startScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(3000).build();
        BleClientHolder.getInstance().getClient().search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                // Iterates a copy, so a listener may add listeners during the callback without a
                // ConcurrentModificationException.
                for (OnScanListener listener : new ArrayList<>(listeners)) {
                    listener.onScanStart();
                }
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                BLEScanDevBean bean = parse(device);
                // Records too short for the layout are dropped and never reach the list.
                if (bean != null) {
                    seen.put(bean.address, bean);
                }
            }

            @Override
            public void onSearchStopped() {
                scanning = false;
                for (OnScanListener listener : new ArrayList<>(listeners)) {
                    listener.onDeviceListUpdated();
                }
            }

            @Override
            public void onSearchCanceled() {
                // A cancel clears the flag but does not tell listeners that the list changed.
                scanning = false;
            }
        });
    }

    /** Stops the scan. */
    public void stopScan() {
        // Does not clear scanning itself; that waits for the client's stop or cancel callback.
        BleClientHolder.getInstance().getClient().stopSearch();
    }

    /** Stops all scanning. */
    public void stopAllScan() {
        stopScan();
    }

    static BLEScanDevBean parse(SearchResult device) {
        byte[] record = device.scanRecord;
        // Needs the version byte, the bound byte and at least one uuid byte.
        if (record == null || record.length < 3) {
            return null;
        }
        BLEScanDevBean bean = new BLEScanDevBean();
        bean.address = device.getAddress();
        bean.deviceName = device.getName();
        // Example: record {2, 0, 'a', 'b'} gives version 2, not bound, uuid "ab".
        bean.version = record[0] & 0xFF;
        bean.isBind = record[1] != 0;
        bean.devUuId = new String(Arrays.copyOfRange(record, 2, record.length), StandardCharsets.US_ASCII);
        bean.isTuyaDevice = true;
        return bean;
    }
}
