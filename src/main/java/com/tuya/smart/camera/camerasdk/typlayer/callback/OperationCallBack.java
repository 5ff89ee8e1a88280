package com.tuya.smart.camera.camerasdk.typlayer.callback;

/**
 * The answer of one call to the camera library.
 */
public interface OperationCallBack {
    /**
     * sessionId and requestId name which session and which call answered.
     */
    void onSuccess(int sessionId, int requestId, String data, Object camera);

    void onFailure(int sessionId, int requestId, int errCode, Object camera);
}
