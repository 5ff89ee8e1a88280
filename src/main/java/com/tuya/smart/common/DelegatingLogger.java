/*
 * Implements Logger by handing each log call to a LogPrinter, which is either the one supplied or
 * a PrettyLogger built with default settings.
 */
package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DelegatingLogger implements Logger {

  @NonNull
  private final LogPrinter logger;

  /**
   * Uses the printer built by PrettyLogger's default builder.
   */
  public DelegatingLogger() {
    // With default settings, the printer writes files under a "logger" directory in external
    // storage, through its own handler thread.
    this.logger = PrettyLogger.newBuilder().build();
  }

  public DelegatingLogger(@NonNull final LogPrinter logger) {
    this.logger = LogUtils.checkNotNull(logger);
  }

  @Override
  public void log(final int priority, @Nullable final String tag,
      @NonNull final String message) {
    this.logger.log(priority, tag, message);
  }

  @Override
  public boolean isLoggable(final int priority, @Nullable final String tag) {
    // Always returns true, so nothing is filtered by priority or tag at this level.
    return true;
  }
}
