/*
 * Formats each log message as one comma-separated line and passes it to a LogStrategy. Instances
 * come only from Builder, whose build() fills any unset date, date format or strategy with a
 * default. The default strategy is a FileLogStrategy driven by a newly started HandlerThread.
 * log() reuses the same Date and SimpleDateFormat objects on every call, first resetting the date
 * to the current time.
 */
package com.tuya.smart.common;

import android.os.Environment;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PrettyLogger implements LogPrinter {

    private static final String HTML_BREAK = " <br> ";
    private static final String SEPARATOR = ",";
    private static final String NEW_LINE = System.getProperty("line.separator");

    @NonNull
    private final Date date;
    @NonNull
    private final SimpleDateFormat dateFormat;
    @NonNull
    private final LogStrategy adapter;
    @Nullable
    private final String tag;

    // build() has already filled date, dateFormat and adapter, so the tag is the only field that
    // can be null here (through setTag(null)).
    private PrettyLogger(@NonNull final Builder builder) {
        LogUtils.checkNotNull(builder);

        this.date = builder.date;
        this.dateFormat = builder.dateFormat;
        this.adapter = builder.adapter;
        this.tag = builder.tag;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(final int priority, @Nullable final String onceOnlyTag,
                    @NonNull final String message) {
        LogUtils.checkNotNull(message);

        final String finalTag = formatTag(onceOnlyTag);
        // Changes the stored Date in place instead of creating a new one for each call.
        date.setTime(System.currentTimeMillis());

        final StringBuilder builder = new StringBuilder();

        // epoch millis, human-readable date/time, level and tag
        builder.append(Long.toString(date.getTime()))
                .append(SEPARATOR)
                .append(dateFormat.format(date) )
                .append(SEPARATOR)
                .append(LogUtils.logLevel(priority))
                .append(SEPARATOR)
                .append(finalTag);

        // append message, keeping it on a single line
        String singleLine = message;

        // Line separators become " <br> " so that each entry stays on one line; for example, "a",
        // a separator, then "b" is written as "a <br> b". The full line is millis,formatted
        // date,level,tag,message, followed by the separator.
        if (message.contains(NEW_LINE)) {
            singleLine = message.replaceAll(NEW_LINE, HTML_BREAK);
        }
        builder.append(SEPARATOR).append(singleLine).append(NEW_LINE);
        adapter.log(priority, finalTag, builder.toString());
    }

    @Nullable
    private String formatTag(@Nullable final String tag) {
        // With the own tag "PRETTY_LOGGER", the tag "Net" gives "PRETTY_LOGGER-Net". An empty tag,
        // or "PRETTY_LOGGER" itself, gives "PRETTY_LOGGER" alone.
        if (!LogUtils.isEmpty(tag) && !LogUtils.equals(this.tag, tag)) {
            return this.tag + "-" + tag;
        }

        return this.tag;
    }

    public static final class Builder {
        /**
         * 500 × 1024 = 512000 bytes, passed to FileLogStrategy.WriteHandler together with the
         * directory.
         */
        private static final int MAX_FILE_SIZE = 500 * 1024;

        Date date;
        SimpleDateFormat dateFormat;
        LogStrategy adapter;
        /**
         * This default applies when setTag is never called; setTag(null) replaces it with null.
         */
        String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        @NonNull
        public Builder setDate(@Nullable final Date date) {
            this.date = date;
            return this;
        }

        @NonNull
        public Builder setDateFormat(@Nullable final SimpleDateFormat dateFormat) {
            this.dateFormat = dateFormat;
            return this;
        }

        @NonNull
        public Builder setLogAdapter(@Nullable final LogStrategy adapter) {
            this.adapter = adapter;
            return this;
        }

        @NonNull
        public Builder setTag(@Nullable final String tag) {
            this.tag = tag;
            return this;
        }

        @NonNull
        public PrettyLogger build() {
            if (date == null) {
                date = new Date();
            }
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
            }
            if (adapter == null) {
                // Each build without an adapter starts a new HandlerThread named after the
                // external-storage "logger" directory; that thread's looper drives the write
                // handler.
                final String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "logger";
                final HandlerThread ht = new HandlerThread("AndroidFileLogger." + directory);
                ht.start();
                final FileLogStrategy.WriteHandler handler = new FileLogStrategy.WriteHandler(ht.getLooper(), directory, MAX_FILE_SIZE);
                adapter = new FileLogStrategy(handler);
            }

            return new PrettyLogger(this);
        }
    }
}
