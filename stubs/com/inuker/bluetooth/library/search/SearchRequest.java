// Stand-in for the BLE library's scan request; the stand-in radio only keeps the duration.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    public int duration;

    public static class Builder {
        private final SearchRequest request = new SearchRequest();

        /**
         * Each call replaces the duration here; BluetoothKit's builder adds one more search task
         * per call.
         */
        public Builder searchBluetoothLeDevice(int duration) {
            request.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
