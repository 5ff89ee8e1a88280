// Stand-in for the maker SDK's Base64 helper (standard alphabet, no line breaks).
package com.tuya.smart.android.common.utils;

public class Base64 {
    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
