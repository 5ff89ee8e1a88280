/*
 * String identifiers for camera message types, covering motion and doorbell events, connection
 * changes, left messages, and pass-by, refuse and linger events. They are held as static fields of
 * a nested holder class.
 */
package com.tuya.smart.camera.message;

public class MessageConstant {

    public static class CameraMessageType {

        public static String CAMERA_MESSAGE_TYPE_MOTION = "ipc_motion";
        public static String CAMERA_MESSAGE_TYPE_DOORBELL = "ipc_doorbell";
        public static String CAMERA_MESSAGE_TYPE_CONNECTED = "ipc_connected";
        public static String CAMERA_MESSAGE_TYPE_UNCONNECTED = "ipc_unconnected";
        public static String CAMERA_MESSAGE_TYPE_LEAVE = "ipc_leave_msg";
        public static String CAMERA_MESSAGE_TYPE_PASSBY = "ipc_passby";
        public static String CAMERA_MESSAGE_TYPE_REFUSE = "ipc_refuse";
        public static String CAMERA_MESSAGE_TYPE_LINGER = "ipc_linger";

    }
}
