package com.tuya.smart.camera.utils;

/**
 * What a message's media is: a picture, a video, or not known.
 */
public enum MediaType {
    PIC,
    VIDEO,
    /**
     * Used when the media is neither a picture nor a video.
     */
    NA
}
