/*
 * Renders bytes as uppercase two-digit hex with the separator only between bytes: {0x0A, 0xFF}
 * with ":" gives "0A:FF", and null gives an empty string.
 */
package com.tuya.smart.common;

public final class HexUtils {
    private HexUtils() {
    }

    public static String bytesToHex(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(i == 0 ? "" : separator).append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
