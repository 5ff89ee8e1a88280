package com.tuya.smart.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric has no native library folder: Fresco's loader runs in test mode before the app starts, and once the app
 * has started Fresco keeps its images in Java memory, as the host has no native memory chunks.
 */
public class TestSmartApplication extends SmartApplication {
    @Override
    public void onCreate() {
        // Must come before super.onCreate, so the app's own start already finds the loader in test
        // mode.
        SoLoader.setInTestMode();
        super.onCreate();
        // Drops the pipeline the app built, so the one below, with Java-heap buffers and the Java
        // transcoder, takes its place.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
    }
}
