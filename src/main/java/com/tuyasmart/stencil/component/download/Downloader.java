package com.tuyasmart.stencil.component.download;

/**
 * Downloads one file and reports through its listener.
 */
public interface Downloader {

    /**
     * Sets the listener.
     */
    void a(OnDownloaderListener listener);

    /**
     * Starts downloading url into savePath; the file has fileSize bytes.
     */
    void a(String url, String savePath, long fileSize);

    /**
     * Stops the download.
     */
    void a();

    interface OnDownloaderListener {
        /**
         * Success, with the downloaded file's path.
         */
        void a(String filePath);

        /**
         * Failure, with its error code and message.
         */
        void a(int errorCode, String message);

        /**
         * Progress in percent.
         */
        void a(int progress);
    }
}
