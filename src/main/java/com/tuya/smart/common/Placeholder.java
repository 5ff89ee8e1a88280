/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.tuya.smart.common;

public class Placeholder {
}
