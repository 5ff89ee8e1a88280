// Stand-in for the devices in radio range: each answers the client's connect, notify, write and read.
// The default set: three devices of the app's BLE link (StandInFrameDevice: a new one, a new one that
// refuses pairing, one bound already) and a SIG-mesh proxy node (StandInMeshNode). reset() restores it.
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class StandInDevice {
    private static final Map<String, StandInDevice> DEVICES = new LinkedHashMap<>();

    public final String mac;
    public final String name;
    public int rssi = -58;
    public boolean connected;
    BluetoothClient client;
    final Map<UUID, BleNotifyResponse> subscriptions = new HashMap<>();
    /** What the device saw and did, one line each. */
    public final List<String> log = new ArrayList<>();

    static {
        reset();
    }

    protected StandInDevice(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public static synchronized void reset() {
        DEVICES.clear();
        add(new StandInFrameDevice("DC:23:4D:00:00:01", "Stand-in lamp", "sbl0000000000001", null, false));
        add(new StandInFrameDevice("DC:23:4D:00:00:02", "Stand-in plug (refuses)", "sbl0000000000002", null, true));
        add(new StandInFrameDevice("DC:23:4D:00:00:03", "Stand-in sensor", "sbl0000000000003", "ks0003", false));
        add(new StandInMeshNode("DC:23:4D:00:00:10", "Stand-in mesh node"));
    }

    public static synchronized void add(StandInDevice device) {
        DEVICES.put(device.mac, device);
    }

    public static synchronized StandInDevice find(String mac) {
        return mac == null ? null : DEVICES.get(mac);
    }

    static synchronized Collection<StandInDevice> all() {
        return new ArrayList<>(DEVICES.values());
    }

    public static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    static BleGattService service(int id, int... characters) {
        List<BleGattCharacter> list = new ArrayList<>();
        for (int c : characters) {
            list.add(new BleGattCharacter(uuid16(c)));
        }
        return new BleGattService(uuid16(id), list);
    }

    abstract List<BleGattService> services();

    abstract void onWrite(UUID character, byte[] value);

    byte[] onRead(UUID character) {
        return new byte[0];
    }

    /** Advertisement data; null for a device the app's scanner does not list. */
    byte[] scanRecord() {
        return null;
    }

    /** Sends a value on a subscribed characteristic, later on the main looper. */
    protected void notifyApp(final UUID character, final byte[] value) {
        BluetoothClient.MAIN.post(() -> {
            BleNotifyResponse response = subscriptions.get(character);
            if (connected && response != null) {
                response.onNotify(null, character, value);
            }
        });
    }

    /** The device drops the link by itself (out of range, power off). */
    public void dropLink() {
        connected = false;
        subscriptions.clear();
        if (client != null) {
            client.status(mac, 32);
        }
    }

    protected void log(String line) {
        log.add(line);
        android.util.Log.i("StandInDevice", mac + " " + line);
    }
}
