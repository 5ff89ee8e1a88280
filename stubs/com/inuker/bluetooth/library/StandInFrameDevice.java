// Stand-in for a device of the app's own BLE link (protocol 2.0): it reads the written frames with the
// app's frame codec (unnamed.PacketBuilder / FrameParser) under the key each frame names, and
// answers: device info, pair (or refusal), status then its dp report and two time requests, dps (echoed as
// a report), unbind, and the OTA steps (start, file, offset, data, end with the md5 check).
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.model.BleGattService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.HexDecoder;
import unnamed.PacketBuilder;
import unnamed.FrameParser;

public class StandInFrameDevice extends StandInDevice {
    /** The auth key the stand-in cloud hands out for new devices (m.ble.auth.key.get.json), and its IV. */
    public static final String CLOUD_KEY_HEX = "5a1c9e0d7b3f42a6e8d1c0b94f2a6e31";
    static final UUID FRAME_IN = uuid16(0x2B11);
    static final UUID FRAME_OUT = uuid16(0x2B10);

    public final String uuid;
    public final boolean refusesPairing;
    public String loginKey;
    public boolean bound;
    final String authKey;
    final byte[] srand;
    /** dp id -> {type, value bytes...} */
    public final Map<Integer, byte[]> dps = new LinkedHashMap<>();
    private final FrameParser joiner = new FrameParser(null);
    private int sn;
    private ByteArrayOutputStream ota;
    private byte[] otaMd5;

    public StandInFrameDevice(String mac, String name, String uuid, String loginKey, boolean refusesPairing) {
        super(mac, name);
        this.uuid = uuid;
        this.loginKey = loginKey;
        this.bound = loginKey != null;
        this.refusesPairing = refusesPairing;
        this.authKey = ("auth" + uuid + "00000000000000000000000000000000").substring(0, 32);
        this.srand = Arrays.copyOf(PacketBuilder.md5(uuid.getBytes(StandardCharsets.US_ASCII)), 6);
        dps.put(1, new byte[]{1, 1});
        dps.put(2, new byte[]{2, 0, 0, 0, 21});
        dps.put(3, new byte[]{4, 0});
    }

    @Override
    List<BleGattService> services() {
        return Arrays.asList(service(0x1910, 0x2B10, 0x2B11), service(0x1911, 0x2B24));
    }

    @Override
    byte[] scanRecord() {
        byte[] id = uuid.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[2 + id.length];
        record[0] = 2;
        record[1] = (byte) (bound ? 1 : 0);
        System.arraycopy(id, 0, record, 2, id.length);
        return record;
    }

    byte[] key(int index) {
        byte[] login = HexDecoder.asciiBytes(loginKey);
        switch (index) {
            case 1: return HexDecoder.decodeHex(CLOUD_KEY_HEX);
            case 2: return PacketBuilder.md5(cat(PacketBuilder.md5(authKey.getBytes(StandardCharsets.US_ASCII)), srand));
            case 4: return PacketBuilder.md5(login);
            case 5: return PacketBuilder.md5(cat(login, srand));
            default: return new byte[0];
        }
    }

    private static byte[] cat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    @Override
    void onWrite(UUID character, byte[] value) {
        if (!FRAME_IN.equals(character)) {
            return;
        }
        byte[] envelope = joiner.join(value);
        if (envelope == null) {
            return;
        }
        int keyIndex = envelope[0];
        byte[] plain = FrameParser.open(envelope, key(keyIndex));
        if (plain == null) {
            log("frame under key " + keyIndex + " does not open");
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(plain);
        int appSn = in.getInt();
        int ack = in.getInt();
        int code = in.getShort() & 0xFFFF;
        byte[] payload = new byte[in.getShort() & 0xFFFF];
        in.get(payload);
        handle(appSn, ack, code, keyIndex, payload);
    }

    private void handle(int appSn, int ack, int code, int keyIndex, byte[] payload) {
        ByteBuffer in = ByteBuffer.wrap(payload);
        switch (code) {
            case 0:
                log("device info asked (key " + keyIndex + ")");
                send(0, 0, keyIndex, ByteBuffer.allocate(43).put(new byte[]{1, 2, 2, 0, (byte) (bound ? 1 : 0)})
                        .put(srand).put(authKey.getBytes(StandardCharsets.US_ASCII)).array());
                break;
            case 1: {
                String text = new String(payload, StandardCharsets.US_ASCII);
                boolean ok = !refusesPairing && text.startsWith(uuid) && text.length() == uuid.length() + 6
                        && (keyIndex == 2 || text.endsWith(loginKey));
                if (ok) {
                    loginKey = text.substring(uuid.length());
                    bound = true;
                }
                log(ok ? "paired" : "pairing refused");
                send(1, 0, keyIndex, new byte[]{(byte) (ok ? 0 : 1)});
                break;
            }
            case 3:
                send(3, 0, 5, new byte[]{0});
                report();
                send(0x8011, 0, 5, new byte[0]);
                send(0x8012, 0, 5, new byte[0]);
                break;
            case 2: {
                ByteArrayOutputStream changed = new ByteArrayOutputStream();
                while (in.hasRemaining()) {
                    int id = in.get() & 0xFF;
                    int type = in.get();
                    byte[] v = new byte[in.getShort()];
                    in.get(v);
                    dps.put(id, cat(new byte[]{(byte) type}, v));
                    writeDp(changed, id, dps.get(id));
                }
                log("dps set " + dpText());
                send(2, 0, 5, new byte[]{0});
                send(0x8001, 0, 5, changed.toByteArray());
                break;
            }
            case 5:
                bound = false;
                log("unbound, back to factory state");
                send(5, 0, 5, new byte[]{0});
                break;
            case 12:
                log("ota start asked");
                send(12, 0, 5, new byte[]{0, 0, 3, 0, 64});
                break;
            case 13: {
                in.position(1 + 8 + 4);
                int length = in.getInt();
                otaMd5 = new byte[16];
                in.get(otaMd5);
                ota = new ByteArrayOutputStream(length);
                log("ota file of " + length + " bytes");
                send(13, 0, 5, ByteBuffer.allocate(22).put(new byte[]{0, 0}).putInt(0).put(PacketBuilder.md5(new byte[0])).array());
                break;
            }
            case 14:
                in.get();
                send(14, 0, 5, ByteBuffer.allocate(5).put((byte) 0).putInt(in.getInt()).array());
                break;
            case 15: {
                in.position(3);
                byte[] data = new byte[in.getShort()];
                in.get(data);
                ota.write(data, 0, data.length);
                send(15, 0, 5, new byte[]{0, 0});
                break;
            }
            case 16: {
                boolean ok = ota != null && Arrays.equals(otaMd5, PacketBuilder.md5(ota.toByteArray()));
                log("ota end: " + (ota == null ? 0 : ota.size()) + " bytes, md5 " + (ok ? "ok" : "wrong"));
                send(16, 0, 5, new byte[]{0, (byte) (ok ? 0 : 1)});
                break;
            }
            case 0x8001:
            case 0x8003:
                log("report " + ack + " acknowledged with " + payload[0]);
                break;
            case 0x8011:
                log("time1 answer " + new String(payload, StandardCharsets.US_ASCII));
                break;
            case 0x8012:
                log("time2 answer 20" + String.format("%02d-%02d-%02d %02d:%02d:%02d wd%d", payload[0], payload[1], payload[2],
                        payload[3], payload[4], payload[5], payload[6]) + " "
                        + new String(payload, 7, payload.length - 7, StandardCharsets.US_ASCII));
                break;
            default:
                log("code " + code + " not known");
        }
    }

    /** Pushes all its dps as a report (0x8001). */
    public void report() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> dp : dps.entrySet()) {
            writeDp(out, dp.getKey(), dp.getValue());
        }
        send(0x8001, 0, 5, out.toByteArray());
    }

    private static void writeDp(ByteArrayOutputStream out, int id, byte[] typeAndValue) {
        out.write(id);
        out.write(typeAndValue[0]);
        out.write(0);
        out.write(typeAndValue.length - 1);
        out.write(typeAndValue, 1, typeAndValue.length - 1);
    }

    private String dpText() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, byte[]> dp : dps.entrySet()) {
            sb.append(dp.getKey()).append('=').append(unnamed.BytesFormatter.formatHex(dp.getValue())).append(' ');
        }
        return sb.toString().trim();
    }

    /** Sends one frame to the app in 20-byte notifications. */
    public void send(int code, int ack, int keyIndex, byte[] payload) {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        try {
            byte[] envelope = PacketBuilder.seal(keyIndex, key(keyIndex), iv, PacketBuilder.frame(++sn, ack, code, payload));
            for (byte[] chunk : PacketBuilder.split(envelope)) {
                notifyApp(FRAME_OUT, chunk);
            }
        } catch (Exception e) {
            log("cannot send " + code + ": " + e);
        }
    }
}
