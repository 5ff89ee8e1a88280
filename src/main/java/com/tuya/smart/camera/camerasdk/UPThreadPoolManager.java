package com.tuya.smart.camera.camerasdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera code's worker thread: work that talks to the camera library off the main thread.
 */
public class UPThreadPoolManager {
    private static final UPThreadPoolManager INSTANCE = new UPThreadPoolManager();
    /**
     * A single thread runs the submitted work one task at a time, in the order given, so a slow
     * task delays every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static UPThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
