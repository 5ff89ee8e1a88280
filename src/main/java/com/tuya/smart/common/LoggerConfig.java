/*
 * Static compile-time logger constants: an enabled flag set to false, a package name, an empty
 * tag, a build type, a level and a version.
 */
package com.tuya.smart.common;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class LoggerConfig {

    public static final boolean ENABLED = false;

  public static final String LOGGER_PACKAGE = "com.tuya.sdk.logger";
  public static final String EMPTY_TAG = "";
  public static final String BUILD_TYPE = "release";

  public static final int LOG_LEVEL = 9;

  public static final String VERSION = "3.10.0";
}
