/*
 * Declares a single shared compile-time int constant whose value is zero.
 */
package com.tuya.smart.common;

public class Defaults {
    public static final int ZERO = 0;

}
