/*
 * Receives a firmware query's result: the version text, or a failure code and message.
 */
package com.tuya.smart.common;

public interface FirmwareCallback {
    void onVersion(String version);

    void onFail(String code, String message);
}
