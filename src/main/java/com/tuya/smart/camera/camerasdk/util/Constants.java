package com.tuya.smart.camera.camerasdk.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import java.io.File;

/**
 * Helpers of the camera library: route sound to the speaker, tell the media scanner about a saved file.
 */
public class Constants {

    public static void changeToSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Normal mode with the speakerphone on sends playback to the loudspeaker rather than the
        // earpiece.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    public static void sendBroadCastToPhone(String path, Context context) {
        // A null path is ignored and nothing is scanned.
        if (path == null) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
