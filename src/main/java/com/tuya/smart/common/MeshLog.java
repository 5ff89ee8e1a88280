/*
 * Passes each mesh log line and its tag, unchanged, to the d, i or w method of L.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.L;

public final class MeshLog {
    private MeshLog() {
    }

    public static void d(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        L.w(tag, msg);
    }
}
