package com.tuyasmart.stencil.component.download;

/**
 * Downloads one file and reports through its listener.
 */
public interface Downloader {

    /**
     * Sets the listener.
     */
    void setListener(OnDownloaderListener listener);

    /**
     * Starts downloading url into savePath; the file has fileSize bytes.
     */
    void download(String url, String savePath, long fileSize);

    /**
     * Stops the download.
     */
    void cancel();

    /**
     * Progress is given in percent, so 100 marks a full transfer; CommonExampleActivity reacts to
     * that value alone.
     */
    interface OnDownloaderListener {
        /**
         * Success, with the downloaded file's path.
         */
        void onSuccess(String filePath);

        /**
         * Failure, with its error code and message.
         */
        void onError(int errorCode, String message);

        /**
         * Progress in percent.
         */
        void onProgress(int progress);
    }
}
