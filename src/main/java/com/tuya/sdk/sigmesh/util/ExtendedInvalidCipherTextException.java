package com.tuya.sdk.sigmesh.util;

import org.bouncycastle.crypto.InvalidCipherTextException;

/** A mesh PDU that does not decrypt; the tag names the layer. */
public class ExtendedInvalidCipherTextException extends InvalidCipherTextException {
    /**
     * Lets a handler tell which layer failed while still catching InvalidCipherTextException.
     */
    private final String tag;

    /**
     * message goes to the parent; tag is kept apart and is not part of the message.
     */
    public ExtendedInvalidCipherTextException(String message, String tag) {
        super(message);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
