/*
 * Joins byte arrays end to end in argument order into one new array sized by a first pass; no
 * arguments give an empty array.
 */
package unnamed;

public final class ByteArrayUtils {
    private ByteArrayUtils() {
    }

    public static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] out = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, at, part.length);
            at += part.length;
        }
        return out;
    }
}
