// Stand-in for the maker SDK's file utility: a small working replacement.
package com.tuya.smart.android.common.utils;

import java.io.File;

public class FileUtil {
    /** Deletes the file if it exists; never throws. */
    public static boolean deleteFileSafely(File file) {
        try {
            return file != null && file.exists() && file.delete();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
