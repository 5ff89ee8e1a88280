/*
 * Immutable holder for an error's name, code, message and detail. The code is a boxed Integer and
 * may be null, and none of the four values is checked.
 */
package com.tuya.smart.common;

public class ErrorInfo {

    private final String name;
    private final Integer code;
    private final String message;
    private final String detail;

    public ErrorInfo(String name, Integer code, String message, String detail) {
        this.name = name;
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }
}
