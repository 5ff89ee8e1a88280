package unnamed;

import java.nio.charset.StandardCharsets;

public final class HexCodec {
    private HexCodec() {
    }

    public static byte[] stringToUtf8Bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String utf8BytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
