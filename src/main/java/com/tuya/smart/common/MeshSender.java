/*
 * Splits an outgoing PDU into proxy segments and writes them one at a time, and rebuilds incoming
 * segments into whole PDUs. send starts at offset 0, and write sends one segment. Each write's
 * response either reports failure or calls write again from the next offset, so segments go out
 * strictly in order. Joiner keeps the partly joined PDU between calls to join and needs its
 * segments fed in arrival order.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.Arrays;

import unnamed.BleClientHolder;

/**
 * Writes a PDU to a proxy node's data-in characteristic as proxy PDUs: {@code sar<<6 | type} then data;
 * one write when it fits maxLength, else first (sar 1), middle (2) and last (3) segments, each written
 * after the previous write succeeded.
 */
public final class MeshSender {
    public interface MeshCallback {
        void onSuccess();

        void onFail(String code, String message);
    }

    private MeshSender() {
    }

    public static void send(String mac, int type, byte[] pdu, int maxLength, MeshCallback callback) {
        // One byte of each write holds the SAR and type header, so maxLength 20 leaves 19 PDU
        // bytes per segment. Anything below 2 is raised so that at least one data byte fits.
        write(mac, type, pdu, 0, Math.max(2, maxLength) - 1, callback);
    }

    private static void write(final String mac, final int type, final byte[] pdu, final int at, final int room,
                              final MeshCallback callback) {
        int end = Math.min(pdu.length, at + room);
        // Worked case: a 40-byte PDU with 19 bytes of room gives segment 0..19 with sar 1, then
        // 19..38 with sar 2, then 38..40 with sar 3. A PDU of 19 bytes or fewer goes as a single
        // write with sar 0.
        int sar = at == 0 && end == pdu.length ? 0 : at == 0 ? 1 : end == pdu.length ? 3 : 2;
        byte[] value = new byte[1 + end - at];
        value[0] = (byte) ((sar << 6) | type);
        System.arraycopy(pdu, at, value, 1, end - at);
        BleClientHolder.getInstance().getClient().write(mac, MeshUuids.PROXY_SERVICE_UUID, MeshUuids.PROXY_DATA_IN_UUID, value,
                new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code != 0) {
                            if (callback != null) {
                                callback.onFail(String.valueOf(code), "proxy write fail");
                            }
                        } else if (end < pdu.length) {
                            // The next segment is sent only from the success response, so a failed
                            // write stops the chain and reports once, through onFail.
                            write(mac, type, pdu, end, room, callback);
                        } else if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /** Joins proxy PDU segments; returns the whole PDU (type byte first) once complete, else null. */
    public static class Joiner {
        private byte[] buffer;

        public byte[] join(byte[] value) {
            // The SAR value is the top two bits of the header byte.
            int sar = (value[0] >> 6) & 3;
            byte[] data = Arrays.copyOfRange(value, 1, value.length);
            if (sar == 0) {
                buffer = null;
                // An unsegmented PDU drops any partial buffer and is returned whole. Its header
                // has zero SAR bits, so it already equals the type byte.
                return value;
            }
            if (sar == 1) {
                // A first segment starts a new buffer with only the type bits, replacing any
                // unfinished one.
                buffer = new byte[]{(byte) (value[0] & 0x3F)};
            } else if (buffer == null) {
                // A middle or last segment with no first segment before it is dropped.
                return null;
            }
            byte[] joined = Arrays.copyOf(buffer, buffer.length + data.length);
            System.arraycopy(data, 0, joined, buffer.length, data.length);
            // The buffer is cleared once the last segment completes, ready for the next PDU.
            buffer = sar == 3 ? null : joined;
            return sar == 3 ? joined : null;
        }
    }
}
