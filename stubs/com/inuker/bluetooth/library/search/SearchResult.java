// Stand-in for the BLE library's scan result: address, name, advertisement data, rssi.
package com.inuker.bluetooth.library.search;

public class SearchResult {
    private final String address;
    private final String name;
    public byte[] scanRecord;
    public int rssi;

    public SearchResult(String address, String name, byte[] scanRecord, int rssi) {
        this.address = address;
        this.name = name;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
