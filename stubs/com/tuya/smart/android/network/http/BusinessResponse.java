// Stand-in for the maker SDK's cloud response: the api name, the success flag, the error code and message.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final String apiName;
    private final boolean success;
    private final String errorCode;
    private final String errorMsg;

    public BusinessResponse(String apiName, boolean success, String errorCode, String errorMsg) {
        this.apiName = apiName;
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getApiName() {
        return apiName;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
