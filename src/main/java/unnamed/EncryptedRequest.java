/*
 * The builder fills one request and build fixes its payload; the write worker then calls chunks
 * with the sequence number, which frames sn, ackSn, code and payload, seals the frame under the
 * chosen key index and IV, and splits the envelope into chunks.
 */
package unnamed;

import com.tuya.smart.bluetooth.sender.XResponse;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

/** A frame of the BLE link sealed under one of the link keys (see {@link PacketBuilder}). */
public class EncryptedRequest extends BleRequest {
    private static final SecureRandom RANDOM = new SecureRandom();
    private int ackSn;
    private int code;
    private byte[] payload;
    private byte[] key;
    private byte[] iv;
    private int keyIndex;

    @Override
    List<byte[]> chunks(int sn) throws Exception {
        // With no IV set each call draws a fresh random 16 bytes; a set IV is used for every call.
        byte[] frameIv = iv;
        if (frameIv == null) {
            frameIv = new byte[16];
            RANDOM.nextBytes(frameIv);
        }
        return PacketBuilder.split(PacketBuilder.seal(keyIndex, key, frameIv, PacketBuilder.frame(sn, ackSn, code, payload)));
    }

    public static class Builder {
        /**
         * build returns this same instance each time, so setter calls after build still change it.
         */
        private final EncryptedRequest request = new EncryptedRequest();
        private byte[] payload = new byte[0];
        private int payloadLength;

        /** The device sequence number this frame answers, 0 for a request of the app. */
        public Builder setAckSn(int ackSn) {
            request.ackSn = ackSn;
            return this;
        }

        /** The function code. */
        public Builder setCode(int code) {
            request.code = code;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Builder setPayloadLength(int payloadLength) {
            this.payloadLength = payloadLength;
            return this;
        }

        public Builder setKey(byte[] key) {
            request.key = key;
            return this;
        }

        public Builder setIv(byte[] iv) {
            request.iv = iv;
            return this;
        }

        public Builder setKeyIndex(int keyIndex) {
            request.keyIndex = keyIndex;
            return this;
        }

        public Builder setResponse(XResponse response) {
            request.response = response;
            return this;
        }

        public EncryptedRequest build() {
            // copyOf trims or zero-pads to payloadLength: 5 bytes with length 8 gain three zeros,
            // with length 3 keep the first three. payloadLength defaults to 0, so without
            // setPayloadLength the payload is empty.
            request.payload = Arrays.copyOf(payload, payloadLength);
            return request;
        }
    }
}
