/*
 * Static compile-time logging constants: an enabled flag set to false, a package name, an empty
 * tag, a build type, a level and a version.
 */
package com.tuya.smart.common;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class LogConfig {

    public static final boolean ENABLED = false;

  public static final String LOG_PACKAGE = "com.tuya.sdk.log";
  public static final String EMPTY_TAG = "";
  public static final String BUILD_TYPE = "release";

  public static final int LOG_LEVEL = 1;

  public static final String VERSION = "1.0";
}
