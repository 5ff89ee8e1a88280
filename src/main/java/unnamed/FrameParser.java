/*
 * parseFrame feeds each notified chunk to join, which keeps the frame being assembled in buffer,
 * expected and nextChunk, so chunks of one frame must reach one parser in order. A complete
 * envelope of at least 17 bytes is opened with the key its first byte selects, and decode turns
 * the checked plain frame into a Ret whose reps match its code. Any failure yields null, except a
 * bad payload, which still returns the Ret with parsed false.
 */
package unnamed;

import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.bluetooth.packet.bean.DeviceInfoRep;
import com.tuya.smart.bluetooth.packet.bean.DeviceStatusSendRep;
import com.tuya.smart.bluetooth.packet.bean.DpsReportRep;
import com.tuya.smart.bluetooth.packet.bean.DpsSendRep;
import com.tuya.smart.bluetooth.packet.bean.OTAFileRep;
import com.tuya.smart.bluetooth.packet.bean.OTAOffsetRep;
import com.tuya.smart.bluetooth.packet.bean.OTAResultRep;
import com.tuya.smart.bluetooth.packet.bean.OTASendRep;
import com.tuya.smart.bluetooth.packet.bean.OTAStartRep;
import com.tuya.smart.bluetooth.packet.bean.PairRep;
import com.tuya.smart.bluetooth.packet.bean.Reps;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.packet.bean.StatusRep;
import com.tuya.smart.bluetooth.packet.bean.Time1ReqRep;
import com.tuya.smart.bluetooth.packet.bean.Time2ReqRep;
import com.tuya.smart.bluetooth.packet.bean.TimeDpsReportRep;
import com.tuya.smart.bluetooth.packet.bean.UnbindRep;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Reads device frames (layout in {@link PacketBuilder}): joins the notified chunks, opens the
 * envelope with the controller's key of the index it names, checks length and CRC, and turns the
 * payload into the reply bean of its code. Payloads (device to app):
 * <pre>
 * 0 info:   dv major,minor | pv major,minor | isBind u8 | srand[6] | authKey 32 chars
 * 1 pair, 2 dps, 3 status, 5 unbind: status u8 (0 = ok)
 * 0x8001:   dp list; 0x8003: time u32 (s) | dp list; 0x8011, 0x8012: empty
 * 12:       type u8 | allow u8 (0 = allowed) | otaVersion u8 | maxLimit u16
 * 13:       type u8 | state u8 | received offset u32 | md5 of the received bytes[16]
 * 14:       type u8 | offset u32;  15, 16: type u8 | state u8
 * </pre>
 */
public class FrameParser {
    private final BLELinkController controller;
    /**
     * Null while no frame is being assembled; any chunk but a fresh chunk 0 is then dropped.
     */
    private ByteArrayOutputStream buffer;
    private int expected;
    private int nextChunk;

    public FrameParser(BLELinkController controller) {
        this.controller = controller;
    }

    /** Returns the whole envelope once its last chunk is in; a chunk out of order drops the frame. */
    public byte[] join(byte[] chunk) {
        // Byte 0 is the chunk index. Chunk 0 also carries the big-endian envelope length: 00 00 30
        // and data announces a 48-byte envelope, followed by chunks 01, 02 and so on, each with
        // data after its index.
        int n = chunk[0] & 0xFF;
        if (n == 0 && chunk.length >= 3) {
            buffer = new ByteArrayOutputStream();
            expected = ((chunk[1] & 0xFF) << 8) | (chunk[2] & 0xFF);
            buffer.write(chunk, 3, chunk.length - 3);
        } else if (buffer != null && n == (nextChunk & 0xFF)) {
            buffer.write(chunk, 1, chunk.length - 1);
        } else {
            buffer = null;
            return null;
        }
        nextChunk++;
        if (n == 0) {
            nextChunk = 1;
        }
        // Bytes past expected in the last chunk are cut off by copyOf below.
        if (buffer.size() < expected) {
            return null;
        }
        byte[] envelope = Arrays.copyOf(buffer.toByteArray(), expected);
        buffer = null;
        return envelope;
    }

    /** The plain frame of an envelope, or null when the key, the length or the CRC is wrong. */
    public static byte[] open(byte[] envelope, byte[] key) {
        try {
            // Envelope byte 0 is the key index, bytes 1 to 16 the IV, the rest the ciphertext; any
            // decrypt error ends in the catch below as null.
            byte[] plain = PacketBuilder.aes(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(envelope, 1, 17),
                    Arrays.copyOfRange(envelope, 17, envelope.length));
            // The length field is bytes 10 and 11, big-endian; a plain text shorter than the
            // header gets -1, which fails the exact size check of header, payload and 2 CRC bytes.
            int length = plain.length < PacketBuilder.HEADER ? -1 : ((plain[10] & 0xFF) << 8) | (plain[11] & 0xFF);
            if (plain.length != PacketBuilder.HEADER + length + 2) {
                return null;
            }
            // The CRC is the last two bytes, big-endian, computed over everything before them.
            int crc = ((plain[plain.length - 2] & 0xFF) << 8) | (plain[plain.length - 1] & 0xFF);
            return crc == PacketBuilder.crc16(plain, plain.length - 2) ? plain : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static int keyIndexOf(byte[] envelope) {
        return envelope[0];
    }

    public Ret parseFrame(byte[] chunk) {
        byte[] envelope = join(chunk);
        // 17 bytes are the key index byte plus the 16-byte IV.
        if (envelope == null || envelope.length < 17) {
            return null;
        }
        byte[] plain = open(envelope, keyFor(keyIndexOf(envelope)));
        return plain == null ? null : decode(plain);
    }

    private byte[] keyFor(int keyIndex) {
        // The key is fetched from the controller for each frame; any index other than 1, 2, 4 and
        // 5, such as 0 or 3, uses buildSecretKey3.
        switch (keyIndex) {
            case 1:
                return controller.buildServerKey();
            case 2:
                return controller.buildAuthSecret();
            case 4:
                return controller.buildLoginSecret();
            case 5:
                return controller.buildSessionSecret();
            default:
                return controller.buildSecretKey3();
        }
    }

    /** The reply of a plain frame, or null for a code the link does not know. */
    public static Ret decode(byte[] plain) {
        ByteBuffer frame = ByteBuffer.wrap(plain);
        Ret ret = new Ret();
        ret.sn = frame.getInt();
        ret.ackSn = frame.getInt();
        // Masked to unsigned so codes such as 0x8001 match their cases.
        ret.code = frame.getShort() & 0xFFFF;
        // The payload view starts after the header and spans its length field, which open has
        // checked.
        ByteBuffer in = ByteBuffer.wrap(plain, PacketBuilder.HEADER, frame.getShort() & 0xFFFF);
        ret.reps = newReps(ret.code);
        if (ret.reps == null) {
            // An unknown code looks to parseFrame's caller like a failed frame.
            return null;
        }
        try {
            fill(ret.reps, in);
        } catch (RuntimeException e) {
            // A short payload throws BufferUnderflowException here; the reply keeps sn, ackSn and
            // code but is marked unparsed.
            ret.reps.parsed = false;
        }
        return ret;
    }

    private static Reps newReps(int code) {
        switch (code) {
            case 0: return new DeviceInfoRep();
            case 1: return new PairRep();
            case 2: return new DpsSendRep();
            case 3: return new DeviceStatusSendRep();
            case 5: return new UnbindRep();
            case 12: return new OTAStartRep();
            case 13: return new OTAFileRep();
            case 14: return new OTAOffsetRep();
            case 15: return new OTASendRep();
            case 16: return new OTAResultRep();
            case 0x8001: return new DpsReportRep();
            case 0x8003: return new TimeDpsReportRep();
            // The two time requests carry no payload, so fill leaves them as built.
            case 0x8011: return new Time1ReqRep();
            case 0x8012: return new Time2ReqRep();
            default: return null;
        }
    }

    private static void fill(Reps reps, ByteBuffer in) {
        if (reps instanceof DeviceInfoRep) {
            DeviceInfoRep info = (DeviceInfoRep) reps;
            // Versions are two signed bytes joined as decimals: 1 and 2 give 1.2.
            info.deviceVersion = in.get() + "." + in.get();
            info.protocolVersion = in.get() + "." + in.get();
            info.isBind = in.get() != 0;
            info.srand = new byte[6];
            in.get(info.srand);
            byte[] authKey = new byte[32];
            in.get(authKey);
            info.authKey = new String(authKey, StandardCharsets.US_ASCII);
        } else if (reps instanceof PairRep) {
            ((PairRep) reps).bindStatus = in.get() == 0;
        } else if (reps instanceof StatusRep) {
            ((StatusRep) reps).status = in.get();
        } else if (reps instanceof OTAStartRep) {
            OTAStartRep start = (OTAStartRep) reps;
            // Each OTA reply starts with a type byte, skipped here.
            in.get();
            start.allowUpdate = in.get() == 0;
            start.otaVersion = in.get();
            start.maxLimit = in.getShort() & 0xFFFF;
        } else if (reps instanceof OTAFileRep) {
            OTAFileRep file = (OTAFileRep) reps;
            in.get();
            file.state = in.get();
            file.offset = in.getInt();
            file.md5 = new byte[16];
            in.get(file.md5);
        } else if (reps instanceof OTAOffsetRep) {
            in.get();
            ((OTAOffsetRep) reps).offset = in.getInt();
        } else if (reps instanceof OTASendRep) {
            in.get();
            ((OTASendRep) reps).state = in.get();
        } else if (reps instanceof OTAResultRep) {
            in.get();
            ((OTAResultRep) reps).state = in.get();
        } else if (reps instanceof TimeDpsReportRep) {
            ((TimeDpsReportRep) reps).dpTime = in.getInt();
            ((TimeDpsReportRep) reps).bleDpResponseBean = readDps(in);
        } else if (reps instanceof DpsReportRep) {
            ((DpsReportRep) reps).bleDpResponseBean = readDps(in);
        }
    }

    private static BLEDpResponseBean readDps(ByteBuffer in) {
        BLEDpResponseBean bean = new BLEDpResponseBean();
        while (in.hasRemaining()) {
            int id = in.get() & 0xFF;
            int type = in.get() & 0xFF;
            // Each dp is id u8, type u8, big-endian u16 length and data: 01 01 00 01 01 is dp 1,
            // type 1, data 01. A length past the payload end throws and marks the reply unparsed.
            byte[] data = new byte[in.getShort() & 0xFFFF];
            in.get(data);
            bean.getDpList().add(new BLEDpBean(id, type, data));
        }
        // A report with no dp is treated as malformed.
        if (bean.getDpList().isEmpty()) {
            throw new IllegalArgumentException("no dp");
        }
        return bean;
    }
}
