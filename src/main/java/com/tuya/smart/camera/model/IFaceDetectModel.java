/*
 * Marker interface for the face-detection model; it declares no methods.
 */
package com.tuya.smart.camera.model;

public interface IFaceDetectModel {

}
