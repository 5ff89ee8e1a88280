/*
 * Two lowercase hex digits per byte, no separators; null prints as the text null.
 */
package unnamed;

/** Hex dump for logs. */
public final class BytesFormatter {
    private BytesFormatter() {
    }

    public static String formatHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking keeps negative bytes at two digits: -1 gives ff.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
