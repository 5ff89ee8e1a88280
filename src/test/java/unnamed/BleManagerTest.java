/*
 * Drives BLEManager through pairing, reconnecting, dp publishing and reports, time answers,
 * unpairing, OTA, RSSI and data channel calls. Each test checks the effects on the StandInDevice
 * objects, the cloud requests recorded in Business.REQUESTS and the ConfigStateNotifier results.
 * Robolectric's main looper is paused, so nothing happens until idle advances its clock. Most
 * tests call reconnect first to link the already bound device.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inuker.bluetooth.library.StandInDevice;
import com.inuker.bluetooth.library.StandInFrameDevice;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import example.BleExampleActivity;

/** Pairing, dps, OTA and the link through BLEManager, as the device SDK calls it, against the stand-in devices. */
@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    /**
     * Device uuids: NEW can be paired, REFUSING refuses pairing, and BOUND is already bound under
     * BOUND_ID; the tests find them at MACs ending :01, :02 and :03.
     */
    static final String NEW = "sbl0000000000001", REFUSING = "sbl0000000000002", BOUND = "sbl0000000000003";
    static final String BOUND_ID = "blesensor0003";
    private final List<String> results = new ArrayList<>();
    private final ConfigStateNotifier.Listener listener = (devId, ok) -> results.add(devId + "=" + ok);
    private BLEManager ble;

    @Before
    public void setUp() throws Exception {
        // Static state can carry over from test to test, so it is reset here. The SDK data and the
        // device registry are reloaded, and the managers' instance fields are set to null so
        // getInstance builds fresh ones.
        TuyaHomeSdk.reload();
        StandInDevice.reset();
        for (Class<?> type : new Class<?>[]{BLEManager.class, BLELinkManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // BLEScanner's singleton is kept, so its private collections are emptied instead; for a
        // Map, clearing values() also removes its entries.
        for (String name : new String[]{"seen", "configured", "listeners"}) {
            Field field = BLEScanner.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(BLEScanner.getInstance());
            (value instanceof Map ? ((Map<?, ?>) value).values() : (Collection<?>) value).clear();
        }
        Business.REQUESTS.clear();
        ConfigStateNotifier.register(listener);
        ble = BLEManager.getInstance();
    }

    @After
    public void tearDown() {
        // The notifier keeps listeners across tests, so without this an earlier test's listener
        // would keep collecting results.
        ConfigStateNotifier.unregister(listener);
    }

    static void idle(long ms) {
        // Runs every main-looper task that falls due within ms of simulated time; all timed steps
        // below rely on this instead of real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private StandInFrameDevice device(String mac) {
        return (StandInFrameDevice) StandInDevice.find(mac);
    }

    private void reconnect() {
        // Fails the test unless a true result for BOUND_ID arrives within one simulated second,
        // with the results list as the failure message.
        ble.addScanLinkTasks("[\"" + BOUND_ID + "\"]");
        idle(1000);
        assertTrue(results.toString(), results.contains(BOUND_ID + "=true"));
    }

    private static IResultCallback callback(List<String> out) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                out.add("error " + code);
            }

            @Override
            public void onSuccess() {
                out.add("success");
            }
        };
    }

    private static List<String> apis() {
        List<String> names = new ArrayList<>();
        for (ApiParams params : Business.REQUESTS) {
            names.add(params.getApiName());
        }
        return names;
    }

    @Test
    public void pairsNewDeviceByUuidAndReportsRefusal() {
        // The scan is started and given 10 ms first, so the scanner has seen the devices when
        // pairing by uuid begins.
        BLEScanner.getInstance().startScan();
        idle(10);
        ble.startConfigByDevUuid(NEW);
        idle(1000);
        // Exactly one result, a success under id blenew0001; containsAll ignores order, so the
        // four pairing calls may come in any order among other requests.
        assertEquals("[blenew0001=true]", results.toString());
        assertTrue(apis().containsAll(List.of("m.ble.auth.key.get", "m.ble.device.register", "m.ble.device.activate",
                "m.ble.device.bind.confirm")));
        assertEquals("kn0001", device("DC:23:4D:00:00:01").loginKey);

        ble.startConfigByDevUuid(REFUSING);
        idle(1000);
        // The refusal arrives as the second result, false, under the same id string blenew0001.
        assertEquals("blenew0001=false", results.get(1));
        assertFalse(device("DC:23:4D:00:00:02").bound);
        assertTrue(device("DC:23:4D:00:00:02").log.contains("pairing refused"));
    }

    @Test
    public void reconnectsBoundDeviceAndNotifyNoneForScanCancels() {
        ble.addScanLinkTasks("[\"" + BOUND_ID + "\"]");
        // Cancelled before any idling, so no result arrives and the status stays 10, the unlinked
        // value also seen after unpairing.
        ble.notifyNoneForScan();
        idle(1000);
        assertTrue(results.isEmpty());
        assertEquals(10, ble.queryLinkOnlineStatus(BOUND_ID));
        reconnect();
        assertEquals("device info asked (key 4)", device("DC:23:4D:00:00:03").log.get(0));
    }

    @Test
    public void publishesDpsWithSuccessAndRefusesUnknownDevice() {
        reconnect();
        List<String> out = new ArrayList<>();
        assertTrue(ble.publishDps(BOUND_ID, "{\"1\":false,\"3\":\"boost\"}", BOUND, callback(out)));
        idle(100);
        assertEquals("[success]", out.toString());
        assertArrayEquals(new byte[]{1, 0}, device("DC:23:4D:00:00:03").dps.get(1));
        assertArrayEquals(new byte[]{4, 2}, device("DC:23:4D:00:00:03").dps.get(3));
        assertFalse(ble.publishDps("nodev", "{\"1\":true}", "nouuid", callback(out)));
    }

    @Test
    public void dpReportsReachListenersAndDeviceCache() {
        reconnect();
        List<String> json = new ArrayList<>();
        assertTrue(ble.registerNotifyListener(BOUND, json::add));
        StandInFrameDevice device = device("DC:23:4D:00:00:03");
        // Only dps 2 and 3 change. The value bytes 0xFF 0xFF 0xFF 0xFB, read as a signed 32-bit
        // number, give the -5 expected below.
        device.dps.put(2, new byte[]{2, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFB});
        device.dps.put(3, new byte[]{4, 1});
        device.report();
        idle(100);
        // The listener gets one JSON object holding every dp of the device, including the
        // unchanged dp 1.
        assertEquals("[{\"1\":true,\"2\":-5,\"3\":\"normal\"}]", json.toString());
        Map<String, Object> dps = TuyaHomeSdk.getDataInstance().getDeviceBean(BOUND_ID).getDps();
        assertEquals(-5, dps.get("2"));
        assertEquals("normal", dps.get("3"));
        assertTrue(apis().contains("m.ble.dps.report"));
        assertTrue(device.log.toString(), device.log.get(device.log.size() - 1).endsWith("acknowledged with 0"));
    }

    @Test
    public void answersTimeRequestsWithCloudTime() {
        reconnect();
        List<String> log = device("DC:23:4D:00:00:03").log;
        // Both time answers end with the zone id from TimeZoneUtils, so the expected text is built
        // from it rather than fixed.
        assertTrue(log.toString(), log.contains("time1 answer 1765540800000" + TimeZoneUtils.getZoneId()));
        assertTrue(log.toString(), log.contains("time2 answer 2025-12-12 12:00:00 wd5 " + TimeZoneUtils.getZoneId()));
    }

    @Test
    public void unpairsDeviceAndDropsTheLink() {
        reconnect();
        List<String> out = new ArrayList<>();
        // Success is reported before the link drops: the extra 1500 ms are needed before connected
        // and bound turn false and the status returns to 10.
        assertTrue(ble.unpairDevice(BOUND, callback(out)));
        idle(100);
        assertEquals("[success]", out.toString());
        idle(1500);
        assertFalse(device("DC:23:4D:00:00:03").connected);
        assertFalse(device("DC:23:4D:00:00:03").bound);
        assertEquals(10, ble.queryLinkOnlineStatus(BOUND_ID));
        assertFalse(ble.unpairDevice(BOUND, callback(out)));
    }

    @Test
    public void upgradesFirmwareWithProgressToHundred() throws Exception {
        reconnect();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fw.bin");
        byte[] firmware = new byte[300];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) i;
        }
        Files.write(file.toPath(), firmware);
        List<String> out = new ArrayList<>();
        assertTrue(ble.upgradeDevice(BOUND, file.getPath(), "1.1.0", listener(out)));
        idle(500);
        // The first values match 64-byte steps over 300 bytes, truncated: 64*100/300 = 21, 128
        // gives 42, 192 gives 64, 256 gives 85 and 300 gives 100.
        assertEquals("[21, 42, 64, 85, 100, 100, done]", out.toString());
        assertTrue(device("DC:23:4D:00:00:03").log.contains("ota end: 300 bytes, md5 ok"));

        out.clear();
        // A missing file is still accepted with true; the failure then arrives through onFail with
        // code "error".
        assertTrue(ble.upgradeDevice(BOUND, "/no/such/file", "1.1.0", listener(out)));
        idle(500);
        assertEquals("[fail error]", out.toString());
    }

    @Test
    public void exampleShowsWhatTheDevicesSawAfterAFailedOta() throws Exception {
        Activity activity = Robolectric.setupActivity(BleExampleActivity.class);
        ViewGroup lines = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Runs single tasks, at most 10000, until the upgrade has started, so the image can be
        // changed before the device asks for it.
        for (int i = 0; i < 10000 && !shown(lines).contains("upgrade of"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the image is damaged before the device asks for it
        Files.write(new File(activity.getCacheDir(), "ble-fw-1.1.0.bin").toPath(), new byte[0]);
        idle(10000);
        String shown = shown(lines);
        // The OTA of the damaged image fails, yet the 300-byte mesh OTA and the device info still
        // appear among the lines.
        assertTrue(shown, shown.contains("upgrade failed") && shown.contains("mesh OTA of 300 bytes finished")
                && shown.contains("device Stand-in mesh node"));
    }

    private static String shown(ViewGroup lines) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            shown.append(((TextView) lines.getChildAt(i)).getText()).append('\n');
        }
        return shown.toString();
    }

    private static BLELinkPresenter.OnUpgradeListener listener(List<String> out) {
        return new BLELinkPresenter.OnUpgradeListener() {
            @Override
            public void onFail(String code, String msg) {
                out.add("fail " + code);
            }

            @Override
            public void onSuccess() {
                out.add("done");
            }

            @Override
            public void onProgress(int progress) {
                out.add(String.valueOf(progress));
            }
        };
    }

    @Test
    public void reportsLinkStatusAndRssi() {
        List<String> out = new ArrayList<>();
        // Before any link, readRssi returns -1 and its callback gets false and 0. Once linked it
        // returns 0, and the callback gets true and -58 after the looper runs.
        assertEquals(-1, ble.readRssi(BOUND_ID, (ok, rssi) -> out.add(ok + " " + rssi)));
        reconnect();
        assertEquals(12, ble.queryLinkOnlineStatus(BOUND_ID));
        assertEquals(0, ble.readRssi(BOUND_ID, (ok, rssi) -> out.add(ok + " " + rssi)));
        idle(10);
        assertEquals("[false 0, true -58]", out.toString());
    }

    @Test
    public void dataChannelFailsAndPanelDpsComeFromDeviceForProtocol2() {
        reconnect();
        List<String> out = new ArrayList<>();
        ble.initDataChannel(BOUND_ID, "key", (code, msg) -> out.add(code + " " + msg));
        assertEquals("[256 ERROR_DC_INIT]", out.toString());
        assertEquals("{\"1\":true,\"2\":21,\"3\":\"eco\"}", ble.getPanelInitDpsPanel(BOUND_ID));
    }
}
