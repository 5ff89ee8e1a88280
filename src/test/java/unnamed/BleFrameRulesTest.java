/*
 * Tests the BLE link's parts without a device. PacketBuilder and FrameParser are checked for the
 * CRC, for sealing and opening frames, and for splitting frames into chunks of at most 20 bytes
 * and joining them again. BleWriteWorker runs over a stub link that records each chunk; DpsEncoder
 * and the decoder round-trip dp values; OtaPackageSender picks a resume offset and cuts packages.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.bluetooth.packet.bean.DpsReportRep;
import com.tuya.smart.bluetooth.packet.bean.OTAFileRep;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the BLE link rests on: CRC, frame check, chunks, sealing, sequence, dp values, OTA resume. */
@RunWith(RobolectricTestRunner.class)
public class BleFrameRulesTest {
    /**
     * A single key is used for every seal and open in this class.
     */
    private static final byte[] KEY = PacketBuilder.md5("key".getBytes(StandardCharsets.US_ASCII));

    @Test
    public void crc16IsModbusAndGuardsTheFrame() throws Exception {
        // 123456789 is the standard check input, and 0x4B37 is its CRC-16/MODBUS value; the second
        // argument is the number of bytes covered.
        assertEquals(0x4B37, PacketBuilder.crc16("123456789".getBytes(StandardCharsets.US_ASCII), 9));
        byte[] plain = PacketBuilder.frame(7, 3, 0x8001, new byte[]{1, 1, 0, 1, 1});
        // Seals under key index 5; open returns the plain frame with the right key and null with
        // any other.
        byte[] envelope = PacketBuilder.seal(5, KEY, new byte[16], plain);
        assertArrayEquals(plain, FrameParser.open(envelope, KEY));
        assertNull("wrong key", FrameParser.open(envelope, PacketBuilder.md5(new byte[1])));
        byte[] badCrc = plain.clone();
        // Flipping one bit of the last byte must make open fail.
        badCrc[badCrc.length - 1] ^= 1;
        assertNull(FrameParser.open(PacketBuilder.seal(5, KEY, new byte[16], badCrc), KEY));
        byte[] badLength = plain.clone();
        // Setting byte 11 to 4, with a five-byte payload, must also make open return null.
        badLength[11] = 4;
        assertNull(FrameParser.open(PacketBuilder.seal(5, KEY, new byte[16], badLength), KEY));
    }

    @Test
    public void splitsInto20ByteChunksAndJoinsOnlyInOrder() {
        byte[] envelope = new byte[100];
        for (int i = 0; i < envelope.length; i++) {
            envelope[i] = (byte) i;
        }
        List<byte[]> chunks = PacketBuilder.split(envelope);
        assertEquals(6, chunks.size());
        // 100 bytes become 6 chunks; the first opens with 0, 0, 100, and none is longer than 20
        // bytes.
        assertArrayEquals(new byte[]{0, 0, 100}, Arrays.copyOf(chunks.get(0), 3));
        for (byte[] chunk : chunks) {
            assertTrue(chunk.length <= 20);
        }
        FrameParser joiner = new FrameParser(null);
        for (int i = 0; i < 5; i++) {
            // join returns null until the chunk that completes the envelope arrives.
            assertNull(joiner.join(chunks.get(i)));
        }
        assertArrayEquals(envelope, joiner.join(chunks.get(5)));

        joiner.join(chunks.get(0));
        // An out-of-order chunk drops the partial frame, so chunks 1 to 5 that follow produce
        // nothing.
        assertNull("chunk 2 before 1 drops the frame", joiner.join(chunks.get(2)));
        for (int i = 1; i < 6; i++) {
            assertNull(joiner.join(chunks.get(i)));
        }
        // Chunks 0 and 1 arrive, then a fresh run from 0 to 5: the new chunk 0 discards the
        // partial frame, and only the final chunk returns the envelope.
        joiner.join(chunks.get(0));
        assertNull(joiner.join(chunks.get(1)));
        for (int i = 0; i < 6; i++) {
            byte[] out = joiner.join(chunks.get(i));
            assertEquals("a new chunk 0 restarts the frame", i == 5, out != null);
        }
    }

    @Test
    public void requestsAreSealedNumberedFromOneAndRestartAfterReset() throws Exception {
        List<byte[]> frames = new ArrayList<>();
        BLELinkController link = new BLELinkController() {
            @Override
            public boolean writeFrame(byte[] frame) {
                frames.add(frame);
                return true;
            }
        };
        BleWriteWorker worker = new BleWriteWorker(link);
        worker.start();
        List<String> results = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            worker.addRequest(request(i, results));
        }
        BleManagerTest.idle(10);
        // Two requests are queued, yet only one chunk is written until onChunkWritten reports it
        // done.
        assertEquals("one chunk in flight", 1, frames.size());
        while (results.size() < 2) {
            // Each successful write report lets the worker send its next chunk, until both
            // requests have called onSuccess.
            worker.onChunkWritten(true);
            BleManagerTest.idle(10);
        }
        worker.resetSequencer();
        worker.addRequest(request(2, results));
        BleManagerTest.idle(10);
        // A failed write report ends the pending request with BleWriteFailureException.
        worker.onChunkWritten(false);
        assertEquals("[ok, ok, BleWriteFailureException]", results.toString());

        FrameParser joiner = new FrameParser(null);
        List<Integer> sns = new ArrayList<>();
        for (byte[] frame : frames) {
            byte[] envelope = joiner.join(frame);
            if (envelope != null) {
                // The key index can be read from the envelope before it is opened.
                assertEquals(5, FrameParser.keyIndexOf(envelope));
                Ret ret = FrameParser.decode(FrameParser.open(envelope, KEY));
                assertEquals(0x8001, ret.code);
                assertEquals(40, ret.ackSn);
                sns.add(ret.sn);
            }
        }
        // Only the complete envelopes decode, and they carry sequence numbers 1 and 2.
        assertEquals(Arrays.asList(1, 2), sns);
    }

    private static EncryptedRequest request(int n, List<String> results) {
        byte[] payload = {1, 1, 0, 1, (byte) n};
        return new EncryptedRequest.Builder().setAckSn(40).setCode(0x8001).setPayload(payload)
                .setPayloadLength(payload.length).setKey(KEY).setKeyIndex(5).setResponse(new XResponse() {
                    @Override
                    public void onSuccess() {
                        results.add("ok");
                    }

                    @Override
                    public void onError(Exception e) {
                        results.add(e.getClass().getSimpleName());
                    }
                }).build();
    }

    @Test
    public void dpValuesEncodeByTheSchemaAndDecodeBack() {
        // Makes device blesensor0003 and its schema, which is read below, available.
        TuyaHomeSdk.reload();
        DpsEncoder.EncodedDps dps = DpsEncoder.encode(2, "blesensor0003", "{\"1\":true,\"2\":-5,\"3\":\"boost\",\"9\":\"hi\"}");
        byte[] payload = PacketBuilder.buildMultiFrame(dps.dpIdList, dps.dpTypes, dps.dpValues);
        Ret ret = FrameParser.decode(PacketBuilder.frame(1, 0, 0x8001, payload));
        List<String> values = new ArrayList<>();
        for (BLEDpBean dp : ((DpsReportRep) ret.reps).bleDpResponseBean.getDpList()) {
            // Enum dps need their schema entry to turn back into a name.
            values.add(dp.getId() + "=" + (dp.getType() == BLEDpBean.ENUM
                    ? dp.getDpValueEnum(TuyaHomeSdk.getDataInstance().getDeviceBean("blesensor0003").getSchemaMap().get("3"))
                    : dp.getDpValueExceptEnum()));
        }
        assertEquals("[1=true, 2=-5, 3=boost, 9=hi]", values.toString());
        // A RAW value reads back as lowercase hex: the bytes 0xAA and 0x01 give aa01.
        assertEquals("aa01", new BLEDpBean(4, BLEDpBean.RAW, new byte[]{(byte) 0xAA, 1}).getDpValueExceptEnum());
        // A value outside the schema, or input that is not JSON, gives an empty dp list rather
        // than an error.
        assertTrue("a value outside the enum range", DpsEncoder.encode(2, "blesensor0003", "{\"3\":\"turbo\"}").dpIdList.isEmpty());
        assertTrue(DpsEncoder.encode(2, "blesensor0003", "not json").dpIdList.isEmpty());
        // An empty payload still decodes but is not a success, while an unknown code decodes to
        // null.
        assertEquals("empty dp list", false, FrameParser.decode(PacketBuilder.frame(1, 0, 0x8001, new byte[0])).reps.success());
        assertNull("unknown code", FrameParser.decode(PacketBuilder.frame(1, 0, 0x7777, new byte[0])));
    }

    @Test
    public void otaResumesOnlyWhenTheDeviceHoldsThisFile() throws Exception {
        File file = File.createTempFile("fw-ota", ".bin");
        byte[] firmware = new byte[200];
        Arrays.fill(firmware, (byte) 9);
        Files.write(file.toPath(), firmware);
        OtaPackageSender sender = new OtaPackageSender(new android.os.Handler(android.os.Looper.getMainLooper()), "1.2.3", file.getPath());
        sender.loadFile();
        sender.setPackageSize(64);
        OTAFileRep rep = new OTAFileRep();
        rep.offset = 128;
        rep.md5 = PacketBuilder.md5(Arrays.copyOf(firmware, 128));
        // The device reports offset 128 along with the md5 of this file's first 128 bytes, so
        // sending resumes there.
        assertEquals(128, sender.getResumeOffset(rep));
        rep.md5 = PacketBuilder.md5(new byte[128]);
        // A different md5 at the same offset makes sending start over at 0.
        assertEquals(0, sender.getResumeOffset(rep));
        rep.offset = 201;
        // An offset past the 200-byte file also gives 0.
        assertEquals(0, sender.getResumeOffset(rep));

        // Each dotted part becomes one byte, so 1.2.3 gives 0x010203.
        assertEquals(0x010203, OtaPackageSender.versionCode("1.2.3"));
        sender.setOffsetIndex(128);
        // reset() keeps the offset of 128, so only two packages follow.
        sender.reset();
        // From offset 128, 72 bytes remain and go out as 64 then 8; the fifth byte of each package
        // matches that size, and the third byte goes 0 then 1.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 64}, Arrays.copyOf(sender.nextPackage(), 5));
        assertArrayEquals(new byte[]{0, 0, 1, 0, 8}, Arrays.copyOf(sender.nextPackage(), 5));
        assertNull(sender.nextPackage());
        assertEquals(100, sender.getProgress());
    }
}
