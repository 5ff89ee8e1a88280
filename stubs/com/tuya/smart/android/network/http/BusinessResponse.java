// Stand-in for the maker SDK's cloud response: the api name, the error code and message.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final String apiName;
    private final String errorCode;
    private final String errorMsg;

    public BusinessResponse(String apiName, String errorCode, String errorMsg) {
        this.apiName = apiName;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getApiName() {
        return apiName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
