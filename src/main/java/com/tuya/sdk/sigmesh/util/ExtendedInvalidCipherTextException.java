package com.tuya.sdk.sigmesh.util;

/** A mesh PDU that does not decrypt; the tag names the layer. */
public class ExtendedInvalidCipherTextException extends Exception {
    private final String tag;

    public ExtendedInvalidCipherTextException(String message, String tag) {
        super(message);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
