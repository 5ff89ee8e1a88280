/*
 * Lazily creates one BluetoothClient and hands out that same instance afterwards.
 */
package unnamed;

import com.inuker.bluetooth.library.BluetoothClient;

/** The one BLE client of the app. */
public final class BleClientHolder {
    private static final BleClientHolder INSTANCE = new BleClientHolder();
    private BluetoothClient client;

    public static BleClientHolder getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized keeps concurrent first calls from making two clients; the context comes from
     * AppContextProvider, which holds null before init.
     */
    public synchronized BluetoothClient getClient() {
        if (client == null) {
            client = new BluetoothClient(AppContextProvider.getAppContext());
        }
        return client;
    }
}
