/*
 * These tests run a SigMeshOtaAction over a BLE connection to the StandInMeshNode registered under
 * MAC, then check the counters and log kept by that node. Time is virtual: idle advances the
 * paused main looper so timed OTA steps run in order. setUp must run before each test, because the
 * action and the encrypt calls rely on its connection and on the key and address given to
 * MeshManager. The other tests check the OTA packet layout and CRC, fixed crypto results, which
 * network PDUs open, and how proxy segments are joined.
 */
package com.tuya.smart.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.inuker.bluetooth.library.StandInDevice;
import com.inuker.bluetooth.library.StandInMeshNode;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.Message;
import com.tuya.sdk.sigmesh.util.ExtendedInvalidCipherTextException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BleClientHolder;
import unnamed.HexDecoder;
import unnamed.PacketBuilder;

/** SIG-mesh OTA over a proxy link and an encrypted mesh message, against the stand-in node; their rules. */
@RunWith(RobolectricTestRunner.class)
public class SigMeshOtaTest {
    /**
     * The one address used to connect, to build actions and to look the node up with
     * StandInDevice.find.
     */
    private static final String MAC = "DC:23:4D:00:00:10";
    /**
     * The same key goes to MeshManager.init, to the node-bound commands and to the decrypt checks,
     * so all of them agree on one network.
     */
    private final MeshNetworkKey key = new MeshNetworkKey(HexDecoder.decodeHex(StandInMeshNode.NET_KEY_HEX), 0);
    /**
     * OTA callback output in arrival order: each percent as text, "finish", or "fail " plus the
     * message.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The reset runs before connect, so find(MAC) later returns a node set up in this test.
        StandInDevice.reset();
        // 0x0001 is the local address; it shows up as the "0001ffff" proxy filter entry that the
        // first test expects in the node log.
        MeshManager.getInstance().init(key, 0x0001);
        BleClientHolder.getInstance().getClient().connect(MAC, new BleConnectOptions.Builder().build(), (code, profile) -> { });
        // Connect work is posted to the paused looper, so 10 ms of virtual time must pass before
        // the link is usable.
        idle(10);
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due by then; no
     * real time passes.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Every OTA built here targets the node's UNICAST address, and all three callbacks write to
     * the shared events list.
     */
    private SigMeshOtaAction action(byte[] firmware) {
        return new SigMeshOtaAction(new ActionContext(MAC, StandInMeshNode.UNICAST, firmware, new BleOtaAction.OtaCallback() {
            @Override
            public void onProgress(int percent) {
                events.add(String.valueOf(percent));
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onFail(String code, String message) {
                events.add("fail " + message);
            }
        }));
    }

    @Test
    public void otaSendsEveryPacketWithItsCrcThenEndsAndMeshMessageOpensAtTheNode() throws Exception {
        action(new byte[100]).start();
        idle(5000);
        StandInMeshNode node = (StandInMeshNode) StandInDevice.find(MAC);
        // Packets hold 16 firmware bytes each, so 100 bytes gives ceil(100/16) = 7 packets: six
        // full and a last one carrying 4 bytes.
        assertEquals(7, node.packetsOk);
        assertEquals(0, node.packetsBad);
        assertTrue(node.log.toString(), node.otaEnded);
        assertTrue(node.log.toString(), node.log.containsAll(Arrays.asList("proxy config opcode 0 00", "proxy config opcode 1 0001ffff",
                "ota prepare", "ota start", "ota end at packet 6, all 7 packets good, 0 bad")));
        // The values equal n*100/7 in integer maths for n = 2..7 (200/7 = 28 up to 700/7 = 100);
        // no percent is reported for the first packet.
        assertEquals("[28, 42, 57, 71, 85, 100, finish]", events.toString());

        List<String> sent = new ArrayList<>();
        MeshSender.MeshCallback callback = new MeshSender.MeshCallback() {
            @Override
            public void onSuccess() {
                sent.add("sent");
            }

            @Override
            public void onFail(String code, String message) {
                sent.add("fail");
            }
        };
        byte[] access = {(byte) 0x82, 0x02, 0x01, 0x00};
        // The two commands differ only in the second argument, 9 against 10, which the last
        // assertion treats as the SEQ.
        EncryptedMeshCommand first = new EncryptedMeshCommand(0, 9, 5, 20, access);
        first.encrypt(MAC, StandInMeshNode.APP_KEY_HEX, key, MeshManager.getInstance().getAddress(),
                MeshCryptoUtil.getAddressBytes(StandInMeshNode.UNICAST), callback);
        idle(100);
        assertEquals("access message to 0105: 82020100", node.log.get(node.log.size() - 1));
        // The node now holds a different app key, so the second message still passes the network
        // layer but its access payload does not open.
        node.appKey = HexDecoder.decodeHex("00112233445566778899aabbccddeeff");
        EncryptedMeshCommand second = new EncryptedMeshCommand(0, 10, 5, 20, access);
        second.encrypt(MAC, StandInMeshNode.APP_KEY_HEX, key, MeshManager.getInstance().getAddress(),
                MeshCryptoUtil.getAddressBytes(StandInMeshNode.UNICAST), callback);
        idle(100);
        // onSuccess fires for both sends, so it reports that the message was sent, not that the
        // node could read it.
        assertEquals("[sent, sent]", sent.toString());
        assertEquals("a node with another app key", "access message to 0105: does not open", node.log.get(node.log.size() - 1));
        // Type 0 marks a network PDU; the same access bytes under a different SEQ must still give
        // different encrypted payloads.
        assertNotEquals("another SEQ, another application nonce", hex(key.decrypt(proxy(0, first.getNetworkPdu())).getPayload()),
                hex(key.decrypt(proxy(0, second.getNetworkPdu())).getPayload()));
    }

    @Test
    public void otaStopsOnWriteFailureAndReadsVersion() {
        // 40 bytes gives 3 packets; the link is dropped at 3800 ms, during the data phase, so the
        // action must report the data failure.
        SigMeshOtaAction ota = action(new byte[40]);
        List<String> version = new ArrayList<>();
        ota.requestFirmware(new FirmwareCallback() {
            @Override
            public void onVersion(String v) {
                version.add(v);
            }

            @Override
            public void onFail(String code, String message) {
                version.add("fail " + code);
            }
        });
        ota.start();
        idle(3800);
        StandInDevice.find(MAC).dropLink();
        idle(2000);
        // The version request was answered before the drop, which shows it runs alongside the OTA.
        assertEquals("[1.2]", version.toString());
        assertTrue(events.toString(), events.contains("fail command ota data fail"));
    }

    @Test
    public void packetsCarryIndexDataPaddingAndModbusCrc() {
        // OtaPacketSource is an inner class, so it needs an outer action; the empty firmware
        // passed in is not used, since setData supplies the bytes.
        SigMeshOtaAction.OtaPacketSource source = action(new byte[0]).new OtaPacketSource();
        byte[] data = new byte[20];
        Arrays.fill(data, (byte) 0x5A);
        source.setData(data);
        // The first packet carries bytes 0..15; this call is skipped over so the next one is the
        // last packet.
        source.nextPacket();
        byte[] last = source.nextPacket();
        // Index 1 comes as two little-endian bytes, then the 4 remaining 0x5A bytes, then 0xFF
        // padding up to byte 17.
        assertArrayEquals(new byte[]{1, 0, 0x5A, 0x5A, 0x5A, 0x5A, (byte) 0xFF}, Arrays.copyOf(last, 7));
        int crc = PacketBuilder.crc16(last, 18);
        assertEquals(crc, source.crc16(last));
        // The CRC covers bytes 0..17 and is stored little-endian in bytes 18 and 19.
        assertEquals(crc, (last[18] & 0xFF) | ((last[19] & 0xFF) << 8));
        // crc16(byte[]) leaves out the last two bytes; here 11 bytes go in, the two NULs are
        // skipped, and the result is the CRC-16/MODBUS check value 0x4B37 for "123456789".
        assertEquals(0x4B37, source.crc16("123456789\0\0".getBytes()));
    }

    /**
     * Prepends the proxy PDU type byte: 0 is a network PDU and 2 is proxy configuration.
     */
    private static byte[] proxy(int type, byte[] pdu) {
        byte[] proxy = new byte[pdu.length + 1];
        proxy[0] = (byte) type;
        System.arraycopy(pdu, 0, proxy, 1, pdu.length);
        return proxy;
    }

    private static String hex(byte[] bytes) {
        return HexUtils.bytesToHex(bytes, "").toLowerCase();
    }

    /**
     * Passes only when decrypt throws ExtendedInvalidCipherTextException tagged "network"; a
     * successful open fails the test, and any other exception escapes as an error.
     */
    private static void assertRefused(MeshNetworkKey key, byte[] proxyPdu) {
        try {
            key.decrypt(proxyPdu);
            throw new AssertionError("opened");
        } catch (ExtendedInvalidCipherTextException e) {
            assertEquals("network", e.getTag());
        }
    }

    @Test
    public void meshProfileSampleData() throws Exception {
        // k2 with P = 0x00 gives one NID byte, then the encryption key, then the privacy key.
        assertEquals("7f" + "9f589181a0f50de73c8070c7a6d27f46" + "4c715bd4a64b938f99b453351653124f",
                hex(MeshCryptoUtil.k2(HexDecoder.decodeHex("f7a2a44f8e8a8029064f173ddc1e2b00"), new byte[]{0})));
        assertEquals(0x26, MeshCryptoUtil.k4(HexDecoder.decodeHex("63964771734fbd76e3b40519d1d94a48")));

        MeshNetworkKey net = new MeshNetworkKey(HexDecoder.decodeHex("7dd7364cd842ad18c17c2b820c84c3d6"), 0x12345678);
        byte[] pdu = net.encrypt(1, new byte[]{0x12, 0x01}, new byte[]{(byte) 0xFF, (byte) 0xFD}, null, 0x12345678, null, null, 0,
                HexDecoder.decodeHex("034b50057e400000010000"));
        // The output is compared byte for byte with a fixed PDU, then decrypted back to check SRC,
        // DST and payload.
        assertEquals("68eca487516765b5e5bfdacbaf6cb7fb6bff871f035444ce83a670df", hex(pdu));
        Message message = net.decrypt(proxy(0, pdu));
        assertEquals(0x1201, message.getSrc());
        assertEquals(0xFFFD, message.getDst());
        assertEquals("034b50057e400000010000", hex(message.getPayload()));
    }

    @Test
    public void networkPduOpensOnlyWithItsKeyAndNonceAndSegmentsJoin() throws Exception {
        byte[] proxy = proxy(2, key.encryptProxyConfig(5, new byte[]{0, 1}, new byte[]{3, 0, 0, 2}));
        ControlMessage message = (ControlMessage) key.decrypt(proxy);
        assertEquals(3, message.getOpCode());
        assertEquals("proxy configuration goes to DST 0000", 0, message.getDst());
        // A different network key must not open the PDU.
        assertRefused(new MeshNetworkKey(HexDecoder.decodeHex("f7a2a44f8e8a8029064f173ddc1e2b00"), 0), proxy);
        // The same bytes read as a network PDU (type 0) use another nonce, so they must fail too.
        proxy[0] = 0;
        assertRefused(key, proxy);
        proxy[0] = 2;
        // Flipping one bit in the last byte breaks the MIC.
        proxy[proxy.length - 1] ^= 1;
        assertRefused(key, proxy);

        MeshSender.Joiner joiner = new MeshSender.Joiner();
        // The top two bits of the header are SAR: 0x40 first, 0x80 continuation, 0xC0 last;
        // fragments give null until the last one arrives.
        assertNull(joiner.join(new byte[]{0x40, 1, 2}));
        assertNull(joiner.join(new byte[]{(byte) 0x80, 3}));
        // The joined result is the header's type bits (0) followed by the payloads {1,2}, {3} and
        // {4}.
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4}, joiner.join(new byte[]{(byte) 0xC0, 4}));
        assertNull("a continuation without a first segment", joiner.join(new byte[]{(byte) 0xC0, 4}));
    }
}
