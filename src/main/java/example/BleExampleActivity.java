/*
 * Runs two flows at once and prints each outcome as a line. The BLE flow is a state machine on the
 * field step, advanced by the scan listener, config results and dp reports: scan, pair two
 * devices, reconnect the bound one, publish dps, query it, upgrade, then unpair. The mesh flow
 * connects to the mesh node, sends one encrypted message and runs a firmware update. partDone
 * counts the two flows and, once both are over, lists what each device logged.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.inuker.bluetooth.library.StandInDevice;
import com.inuker.bluetooth.library.StandInMeshNode;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.common.ActionContext;
import com.tuya.smart.common.BleOtaAction;
import com.tuya.smart.common.EncryptedMeshCommand;
import com.tuya.smart.common.FirmwareCallback;
import com.tuya.smart.common.HexUtils;
import com.tuya.smart.common.MeshCryptoUtil;
import com.tuya.smart.common.MeshManager;
import com.tuya.smart.common.MeshNetworkKey;
import com.tuya.smart.common.MeshSender;
import com.tuya.smart.common.SigMeshOtaAction;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BLEManager;
import unnamed.BleClientHolder;
import unnamed.ConfigStateNotifier;
import unnamed.HexDecoder;

/**
 * Does the device SDK's part for the BLE link and the SIG-mesh OTA against the stand-in devices:
 * scan, pair a new device and one that refuses, reconnect a bound one (a cancelled try first), dps
 * out and in, status, RSSI, data channel and panel dps, OTA, unbind; in parallel the mesh OTA and an
 * encrypted mesh message. Each result is shown as a line, then what the devices saw.
 */
public class BleExampleActivity extends Activity {
    static final String NEW_UUID = "sbl0000000000001";
    static final String REFUSING_UUID = "sbl0000000000002";
    static final String BOUND_UUID = "sbl0000000000003";
    static final String BOUND_DEV_ID = "blesensor0003";
    static final String MESH_MAC = "DC:23:4D:00:00:10";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BLEManager ble = BLEManager.getInstance();
    private LinearLayout lines;
    /**
     * BLE flow state: 0 waiting for the first scan result, 1 and 2 pairing the new and the
     * refusing device, 4 waiting for the bound device's reconnect, 5 and 6 waiting for dp reports,
     * 7 running the remaining calls, 9 after the unpair.
     */
    private int step;
    /**
     * Upgrade percents, each appended with a leading space and shown only once the upgrade
     * succeeds.
     */
    private String progress = "";
    /**
     * How many of the two flows have ended; partDone prints the device logs when it reaches 2.
     */
    private int partsDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(lines);
        setContentView(scroll);
        line("BLE link and SIG-mesh OTA against the stand-in devices");
        // Config results for both pairings and for the reconnect all arrive here; onConfigResult
        // tells them apart by step.
        ConfigStateNotifier.register(this::onConfigResult);
        BLEScanner.getInstance().addScanListener(new BLEScanner.OnScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onDeviceListUpdated() {
                // The list can update many times; the step check lets only the first update report
                // the scan and start pairing.
                if (step == 0) {
                    step = 1;
                    line("scan: " + BLEScanner.getInstance().getScannedDevices().size() + " devices");
                    line("reconnect cancelled before the scan answered: link status " + ble.queryLinkOnlineStatus(BOUND_DEV_ID));
                    ble.startConfigByDevUuid(NEW_UUID);
                }
            }
        });
        // A link task for the bound device is queued and at once followed by notifyNoneForScan;
        // this is the cancelled reconnect whose link status is printed with the first scan result.
        ble.addScanLinkTasks("[\"" + BOUND_DEV_ID + "\"]");
        ble.notifyNoneForScan();
        BLEScanner.getInstance().startScan();
        // The mesh flow starts now and runs alongside the BLE flow.
        meshOta();
    }

    private void onConfigResult(String devId, boolean ok) {
        if (step == 1) {
            line("pair " + NEW_UUID + ": " + (ok ? "onConfigSuccess, devId " + devId : "failed"));
            step = 2;
            ble.startConfigByDevUuid(REFUSING_UUID);
        } else if (step == 2) {
            line("pair " + REFUSING_UUID + ": " + (ok ? "paired?" : "refused by the device"));
            step = 4;
            // Without the bound device in the home there is nothing to reconnect, so the BLE flow
            // is counted as done here.
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(BOUND_DEV_ID) == null) {
                line("the home holds no " + BOUND_DEV_ID);
                partDone();
            }
            ble.addScanLinkTasks("[\"" + BOUND_DEV_ID + "\"]");
        } else if (step == 4 && BOUND_DEV_ID.equals(devId)) {
            line("reconnect " + BOUND_DEV_ID + ": " + (ok ? "onConfigSuccess" : "failed"));
            step = 5;
            // From here on, dp reports from the bound device reach onDps.
            ble.registerNotifyListener(BOUND_UUID, this::onDps);
        } else if (step >= 9) {
            line("link closed after unbind");
        }
    }

    private void onDps(String json) {
        // Each report is printed next to the dps the home cache holds for the device at that
        // moment.
        line("dp report " + json + ", cached " + TuyaHomeSdk.getDataInstance().getDeviceBean(BOUND_DEV_ID).getDps());
        if (step == 5) {
            step = 6;
            // First report: publish three dps, then try an id and uuid no device has, to show what
            // publishDps returns for them.
            boolean sent = ble.publishDps(BOUND_DEV_ID, "{\"1\":false,\"2\":25,\"3\":\"boost\"}", BOUND_UUID, callback("publishDps"));
            line("publishDps handed over: " + sent + "; unknown device: "
                    + ble.publishDps("nodev", "{\"1\":true}", "nouuid", callback("unknown")));
        } else if (step == 6) {
            step = 7;
            moreJobs();
        }
    }

    private void moreJobs() {
        line("link status " + ble.queryLinkOnlineStatus(BOUND_DEV_ID));
        // RSSI and the data channel answer through callbacks, so their lines can appear after the
        // ones printed below.
        ble.readRssi(BOUND_DEV_ID, (ok, rssi) -> line("rssi " + ok + " " + rssi + " dBm"));
        ble.initDataChannel(BOUND_DEV_ID, "secret", (code, msg) -> line("initDataChannel onFail " + code + " " + msg));
        line("panel init dps " + ble.getPanelInitDpsPanel(BOUND_DEV_ID));
        File firmware = new File(getCacheDir(), "ble-fw-1.1.0.bin");
        // A 1000-byte firmware file is written into the cache so upgradeDevice has a path to read.
        write(firmware, 1000);
        boolean started = ble.upgradeDevice(BOUND_UUID, firmware.getPath(), "1.1.0", new BLELinkPresenter.OnUpgradeListener() {
            @Override
            public void onFail(String code, String msg) {
                line("upgrade failed " + code + " " + msg);
                partDone();
            }

            @Override
            public void onSuccess() {
                // Percents gathered by onProgress are shown only here; trim drops the leading
                // space.
                line("upgrade progress " + progress.trim());
                line("upgrade done");
                // Step 9 makes any later config result print as the link closing.
                step = 9;
                line("unpair started: " + ble.unpairDevice(BOUND_UUID, callback("unpair")));
                // The BLE flow counts as done 1500 ms after the unpair starts, so unpair lines
                // arriving within that time come before the device logs.
                main.postDelayed(BleExampleActivity.this::partDone, 1500);
            }

            @Override
            public void onProgress(int percent) {
                progress += " " + percent;
            }
        });
        line("upgrade of " + firmware.length() + " bytes started: " + started);
    }

    private void meshOta() {
        // The same key object is given to MeshManager and to encrypt below.
        MeshNetworkKey key = new MeshNetworkKey(HexDecoder.decodeHex(StandInMeshNode.NET_KEY_HEX), 0);
        MeshManager.getInstance().init(key, 0x0001);
        // The callback prints the connect code and then goes on with the message and the OTA
        // either way.
        BleClientHolder.getInstance().getClient().connect(MESH_MAC, new BleConnectOptions.Builder().build(), (code, profile) -> {
            line("mesh proxy link: " + (code == 0 ? "connected" : "failed " + code));
            byte[] access = {(byte) 0x82, 0x02, 0x01, 0x00};
            // nextSequence gives this command its own sequence number from MeshManager.
            EncryptedMeshCommand command = new EncryptedMeshCommand(0, MeshManager.getInstance().nextSequence(), 5, 20, access);
            command.encrypt(MESH_MAC, StandInMeshNode.APP_KEY_HEX, key, MeshManager.getInstance().getAddress(),
                    MeshCryptoUtil.getAddressBytes(StandInMeshNode.UNICAST), new MeshSender.MeshCallback() {
                        @Override
                        public void onSuccess() {
                            // On success the encrypted network PDU is printed as hex with no
                            // separator.
                            line("encrypted mesh message sent: " + HexUtils.bytesToHex(command.getNetworkPdu(), ""));
                        }

                        @Override
                        public void onFail(String c, String message) {
                            line("mesh message failed " + c);
                        }
                    });
            byte[] firmware = new byte[300];
            for (int i = 0; i < firmware.length; i++) {
                // Firmware byte i is i * 7 cut to 8 bits; for example i = 40 gives 280, stored as
                // 24.
                firmware[i] = (byte) (i * 7);
            }
            StringBuilder percents = new StringBuilder();
            // The ActionContext ties the mesh address, the node's unicast address and the firmware
            // bytes to the callback; onFinish and onFail both end the mesh flow.
            SigMeshOtaAction ota = new SigMeshOtaAction(new ActionContext(MESH_MAC, StandInMeshNode.UNICAST, firmware,
                    new BleOtaAction.OtaCallback() {
                        @Override
                        public void onProgress(int percent) {
                            percents.append(' ').append(percent);
                        }

                        @Override
                        public void onFinish() {
                            line("mesh OTA of " + firmware.length + " bytes finished, progress" + percents);
                            partDone();
                        }

                        @Override
                        public void onFail(String c, String message) {
                            line("mesh OTA failed " + c + " " + message);
                            partDone();
                        }
                    }));
            // The version request is made before start(), and its answer is only printed.
            ota.requestFirmware(new FirmwareCallback() {
                @Override
                public void onVersion(String version) {
                    line("mesh node firmware " + version);
                }

                @Override
                public void onFail(String c, String message) {
                    line("firmware version failed " + c);
                }
            });
            ota.start();
        });
    }

    /** Shows what the devices saw once the BLE calls and the mesh OTA are both over. */
    private void partDone() {
        // The first of the two calls returns here and the second prints the logs, posted to the
        // main looper as partDone is called from SDK callbacks.
        if (++partsDone < 2) {
            return;
        }
        main.post(() -> {
            // Three fixed device addresses and then the mesh node, each followed by its log.
            for (String mac : new String[]{"DC:23:4D:00:00:01", "DC:23:4D:00:00:02", "DC:23:4D:00:00:03", MESH_MAC}) {
                StandInDevice device = StandInDevice.find(mac);
                line("device " + device.name + ":");
                for (String l : device.log) {
                    line("   " + l);
                }
            }
        });
    }

    /**
     * Wraps an SDK result so each outcome prints as one line prefixed with what, e.g. "unpair
     * onSuccess".
     */
    private IResultCallback callback(final String what) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                line(what + " onError " + code + " " + error);
            }

            @Override
            public void onSuccess() {
                line(what + " onSuccess");
            }
        };
    }

    private static void write(File file, int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i is i * 31 + 7 cut to 8 bits; for example i = 10 gives 317, stored as 61.
            data[i] = (byte) (i * 31 + 7);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each line is a new 11 sp TextView appended to the scrolling column.
     */
    private void line(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(11);
        lines.addView(view);
    }
}
