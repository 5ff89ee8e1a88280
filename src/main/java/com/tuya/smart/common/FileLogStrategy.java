/*
 * Appends log text to numbered CSV files in a folder, away from the caller's thread. log only
 * posts the text to the given handler, and a WriteHandler on its own looper picks the file and
 * writes.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes each line to a file on the handler's thread; a file that reaches the size limit is
 * followed by the next one.
 */
public class FileLogStrategy implements LogStrategy {
    private final Handler handler;

    public FileLogStrategy(Handler handler) {
        this.handler = LogUtils.checkNotNull(handler);
    }

    @Override
    public void log(int level, String tag, String message) {
        // The level becomes the message's what and the text its obj; the tag is dropped.
        handler.sendMessage(handler.obtainMessage(level, message));
    }

    static class WriteHandler extends Handler {
        private final String folder;
        private final int maxFileSize;

        WriteHandler(Looper looper, String folder, int maxFileSize) {
            super(LogUtils.checkNotNull(looper));
            this.folder = LogUtils.checkNotNull(folder);
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(Message msg) {
            File file = getLogFile(folder, "logs");
            // Append mode, closed after each message; the text is written as is, so any line break
            // must already be in it. On IOException the stack trace is printed and that text is
            // lost.
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.append((String) msg.obj);
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private File getLogFile(String folderName, String fileName) {
            File dir = new File(folderName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            int index = 0;
            File file = new File(dir, fileName + "_" + index + ".csv");
            // Takes the first logs_N.csv that is missing or below maxFileSize: with a 1000-byte
            // limit, a logs_0 of 1000 bytes and a logs_1 of 300 bytes give logs_1. The size is
            // checked before writing, so a file can end above the limit.
            while (file.exists() && file.length() >= maxFileSize) {
                index++;
                file = new File(dir, fileName + "_" + index + ".csv");
            }
            return file;
        }
    }
}
