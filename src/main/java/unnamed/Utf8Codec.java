/*
 * Converts between strings and their UTF-8 bytes. A null argument throws NullPointerException, and
 * malformed bytes decode to replacement characters.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class Utf8Codec {
    private Utf8Codec() {
    }

    public static byte[] stringToUtf8Bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String utf8BytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
