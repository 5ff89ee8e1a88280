// Stand-in for the maker SDK's network layer: the headers sent with each request.
package com.tuya.smart.android.network;

import java.util.HashMap;
import java.util.Map;

public class TuyaSmartNetWork {
    public static Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "SmartHome-Android");
        return headers;
    }
}
