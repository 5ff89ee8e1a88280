package com.tuya.smart.camera.utils;

import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

import java.util.HashMap;
import java.util.Map;

/**
 * The play mode (live, playback, ...) each camera screen is in, by slot: the panels write slot 0.
 */
public class PlayModeUtils {
    private static final Map<Integer, ICameraP2P.PLAYMODE> MODES = new HashMap<>();

    public static synchronized void insertValue(ICameraP2P.PLAYMODE mode, int slot) {
        // A later write to the same slot replaces the earlier mode.
        MODES.put(slot, mode);
    }
}
