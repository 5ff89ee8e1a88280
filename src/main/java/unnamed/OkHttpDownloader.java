/*
 * Downloads one file over HTTP into a directory with resume support, reporting progress, success
 * and numbered errors to a listener. download() stores the URL, directory and expected size, then
 * checks network and free space. startDownload() then writes into a ".download" temp file,
 * resuming with a Range header when a partial file exists, and renames it once the byte count
 * matches. The OkHttp callback writes the body on a background thread and posts outcomes to the
 * main thread through handler. cancel() sets a shared flag that the write loop polls and cancels
 * the call in flight.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader implements Downloader {

    private final Context context;
    /**
     * The read buffer and the buffered stream both use 8 KiB.
     */
    private final int BUFFER_SIZE = 8 * 1024;
    /**
     * This headroom is required on top of the file size before a download starts, e.g. a 10 MiB
     * file needs 12 MiB free.
     */
    private final long RESERVE_SPACE = 2 * 1024 * 1024;

    private String url;
    private String savePath;
    /**
     * The expected byte count drives resume, the space check, progress and the final verification.
     */
    private long fileSize;
    private OnDownloaderListener listener;
    /**
     * notifyError treats code 0 as "report nothing", and writeStream returns 1 on success.
     */
    private final int STATE_ERROR_DEFAULT = 0;
    private final int STATE_SUCCESS = 1;
    /**
     * Volatile because cancel runs on the caller's thread while writeStream polls it on the OkHttp
     * callback thread. It is reset when a new call starts.
     */
    private volatile boolean canceled;
    /**
     * The current request is kept so cancelCall can stop it before a new one starts or when cancel
     * is called.
     */
    private Call call;
    private OkHttpClient client;
    /**
     * Absolute path of the final file, set by startDownload and passed to onSuccess.
     */
    private String filePath;
    /**
     * Bound to the main looper, so listener calls posted from OkHttp's thread run on the main
     * thread.
     */
    private Handler handler;

    public OkHttpDownloader(Context context) {
        // Only the application context is kept, so holding this downloader does not retain an
        // activity.
        this.context = context.getApplicationContext();
        initClient();
    }

    /**
     * Builds the default X509 trust manager from the default algorithm and the system key store
     * (null KeyStore). Anything other than exactly one X509 manager throws IllegalStateException,
     * and a security failure becomes AssertionError; initClient catches both as Throwable.
     */
    private X509TrustManager createTrustManager() {
        X509TrustManager trustManager = null;
        try {
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            } else {
                trustManager = (X509TrustManager) trustManagers[0];
            }

        } catch (final GeneralSecurityException e) {
            L.e("OkHttpDownloader", "The system has no X509TrustManager");
            throw new AssertionError();
        }

        return trustManager;
    }

    private SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The TLS context uses only the given trust manager, with default key managers and the
            // default random source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = sslContext.getSocketFactory();

        } catch (final GeneralSecurityException e) {
            L.e("OkHttpDownloader", "The system has no SSLSocketFactory");
            throw new AssertionError();
        }
        return socketFactory;
    }

    private void initClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Each timeout is 10000 minutes, so slow, large downloads are in practice not cut off by a
        // timeout.
        long downloadTime = 10000L;

        builder.readTimeout(downloadTime, TimeUnit.MINUTES);
        builder.connectTimeout(downloadTime, TimeUnit.MINUTES);
        builder.writeTimeout(downloadTime, TimeUnit.MINUTES);

        // On API 19 and lower, wraps the TLS socket factory in CompatSocketFactory. Any failure is
        // logged, and the client keeps OkHttp's default factory.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                X509TrustManager trustManager = createTrustManager();
                SSLSocketFactory socketFactory = createSocketFactory(trustManager);
                CompatSocketFactory factory = new CompatSocketFactory(socketFactory);
                builder.sslSocketFactory(factory, trustManager);
                L.i("OkHttpDownloader", "enable support protocols");
            } catch (Throwable e) {
                L.e("OkHttpDownloader", "enable support protocols error", e);
            }
        }

        client = builder.build();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置下载回调
     */
    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    /**
     * Call setListener first if events are wanted, because precondition failures notify the
     * listener synchronously here. A failed check reports -3 for no network or -2 for no space,
     * and no request is sent.
     */
    public void download(String url, String savePath, long fileSize) {
        L.d("OkHttpDownloader", "url: " + url);
        this.url = url;
        this.savePath = savePath;
        this.fileSize = fileSize;

        if (!checkPrerequisites()) {
            return;
        }

        startDownload();
    }

    private void startDownload() {

        URL downloadUrl;
        try {
            downloadUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            notifyError(null, -5);
            return;
        }

        // The final name is the last segment of the URL's file part, e.g. .../a/b/ring.mp3 saves
        // as ring.mp3, with ring.mp3.download beside it while in progress.
        final String fileName = new File(downloadUrl.getFile()).getName();
        final File file = new File(savePath, fileName);
        final File tempFile = new File(savePath, fileName + ".download");

        filePath = file.getAbsolutePath();

        // Every request carries the common headers from TuyaSmartNetWork.getRequestHeaders.
        Map<String, String> headers = TuyaSmartNetWork.getRequestHeaders();

        final Request.Builder builder = new Request.Builder()
                .url(downloadUrl).tag(downloadUrl);
        for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
            builder.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        Request request = builder.build();

        long currentLength = 0L;
        // A temp file larger than the expected size is deleted, and the download restarts at zero.
        // A smaller one is resumed from its length, e.g. 4000 of 10000 bytes sends "Range:
        // bytes=4000-". One of exactly the expected size needs no request.
        if (tempFile.exists()) {
            long length = tempFile.length();

            if (length > fileSize) {
                tempFile.delete();
            } else {
                if (length < fileSize) {
                    request = request.newBuilder().url(downloadUrl).tag(downloadUrl)
                            .addHeader("Range", "bytes=" + length + "-").build();
                }
                currentLength = length;
            }
        }

        // A network request is made only while bytes remain. Otherwise the else branch just
        // renames the temp file.
        if (currentLength != fileSize) {

            // Cancels any previous call and clears the flag before starting, so a cancel or end of
            // stream from an earlier download does not stop this one at once.
            cancelCall();
            canceled = false;

            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure reports -8 on the main thread.
                    L.e("TAG", "error ", e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyError(null, -8);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body goes into the temp file opened read-write. writeStream appends at
                    // the file's current end, so a resumed download continues after the bytes
                    // already there.
                    final InputStream inputStream = response.body().byteStream();
                    RandomAccessFile accessFile;
                    try {
                        accessFile = new RandomAccessFile(tempFile, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        response.close();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyError(response, -6);
                            }
                        });
                        return;
                    }

                    // writeStream runs on OkHttp's callback thread. Any non-success code deletes
                    // the temp file, so a later attempt starts from zero.
                    final int errorCode = writeStream(inputStream, accessFile);
                    if (errorCode != STATE_SUCCESS) {
                        L.d("OkHttpDownloader", "errorCode: " + errorCode);
                        FileUtil.deleteFileSafely(tempFile);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyError(response, errorCode);
                            }
                        });
                    } else {
                        // After the rename, the final file's length is checked again against the
                        // expected size, and a mismatch reports -7.
                        tempFile.renameTo(file);
                        if (file.exists() && fileSize == file.length()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifySuccess();
                                }
                            });
                        } else {
                            FileUtil.deleteFileSafely(tempFile);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyError(response, -7);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Here the temp file already holds the expected byte count, so no request is sent. The
            // rename and its result are reported synchronously on the calling thread.
            tempFile.renameTo(file);
            if (file.exists() && fileSize == file.length()) {
                notifySuccess();
            } else {
                notifyError(null, -7);
            }
        }
    }

    private void notifySuccess() {
        if (null != listener) {
            listener.onSuccess(filePath);
        }
    }

    /**
     * Code 0 reports nothing and 1 reports success. Codes -2 and -3 produce no callback here,
     * because checkPrerequisites reports them directly. Codes -5 to -8 call onError with the
     * localized network error text plus the code, and -5 to -7 also append the HTTP status. Any
     * other code produces no callback.
     */
    private void notifyError(Response response, int errorCode) {

        if (errorCode == STATE_ERROR_DEFAULT) {
            // do nothing
        } else if (errorCode == STATE_SUCCESS) {
            //success
            if (null != listener) {
                listener.onSuccess(filePath);
            }
        } else {
            if (null != listener) {
                switch (errorCode) {
                    case -2:
                        break;
                    case -3:
                        break;
                    case -5:
                        listener.onError(-5, context.getString(R.string.ty_network_error) + "-5" + errorDetail(response));
                        break;
                    case -6:
                        listener.onError(-6, context.getString(R.string.ty_network_error) + "-6" + errorDetail(response));
                        break;
                    case -7:
                        listener.onError(-7, context.getString(R.string.ty_network_error) + "-7" + errorDetail(response));
                        break;
                    case -8:
                        listener.onError(-8, context.getString(R.string.ty_network_error) + "-8");
                        break;
                }
            }
        }
    }


    /**
     * A missing response yields " --". A 404 response yields " 404", so the message ends in "-7
     * 404".
     */
    private String errorDetail(Response response) {
        if (null == response) {
            return " --";
        } else {
            return " " + String.valueOf(response.code());
        }
    }

    /**
     * 在下载之前检测网络状态和磁盘空间
     */
    private boolean checkPrerequisites() {
        // check if network is available
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != listener) {
                listener.onError(-3, context.getString(R.string.ty_network_error));
            }
            return false;
        }

        // check file space
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        StatFs statFs = null;
        try {
            statFs = new StatFs(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If StatFs could not be created, available space stays 0, and the check below fails with
        // -2 because the reserve alone is 2 MiB.
        long availableSpace = 0;
        if (null != statFs) {
            // API 18 and later use the long getters. Older releases cast to long before
            // multiplying, so block count times block size does not overflow an int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//android 4.3以上
                availableSpace = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
            } else {
                availableSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            }
        }
        L.d("totalSpace", String.valueOf(availableSpace));
        L.d("totalSpace", String.valueOf(fileSize));
        // For example, with 20 MiB free a 19 MiB file fails, because 19 + 2 is more than 20.
        if (availableSpace < fileSize + RESERVE_SPACE) {
            if (null != listener) {
                listener.onError(-2, context.getString(R.string.local_space_no_enough));
            }
            return false;
        }

        return true;
    }

    /**
     * Returns 1 on success, -6 for file errors (null arguments, seeking or writing) and -7 for
     * read errors or a final length that differs from fileSize. The finally block closes the file,
     * both streams and the channel in every case, so callers must not reuse them.
     */
    private int writeStream(InputStream inputStream, RandomAccessFile accessFile) {
        if (null == inputStream || null == accessFile) {
            return -6;
        }

        int len;// readed file length
        long size = 0;
        byte[] buf = new byte[BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(inputStream, BUFFER_SIZE);
        int progress;

        FileChannel mFileChannel = null;
        try {
            try {
                mFileChannel = accessFile.getChannel();
                // Starts writing at the file's current end, which is what lets a Range response
                // append after the existing bytes.
                mFileChannel.position(accessFile.length());
            } catch (IOException e) {
                e.printStackTrace();
                return -6;
            }
            // The loop stops when cancel() sets the flag. A cancelled transfer then reaches the
            // length check, which returns -7 unless the file happens to be complete.
            while (!canceled) {
                try {
                    len = bis.read(buf, 0, BUFFER_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                    return -7;
                }
                if (len == -1) {
                    // end of stream also marks the downloader as finished
                    canceled = true;
                    break;
                }
                try {
                    mFileChannel.write(ByteBuffer.wrap(buf, 0, len));
                    size = mFileChannel.size();
                } catch (IOException e) {
                    e.printStackTrace();
                    return -6;
                }
                // Progress is measured over the whole file, including resumed bytes, as a
                // percentage of fileSize, e.g. 5000 bytes on disk of 20000 gives 25.
                progress = (int) ((size * 100) / fileSize);
                listener.onProgress(progress);
            }

            try {
                // Compares the total file length, not just the bytes read in this session, with
                // the expected size.
                if (fileSize != accessFile.length()) {
                    L.d("OkHttpDownloader", "mFileSize: " + fileSize);
                    return -7;
                } else {
                    L.d("OkHttpDownloader", "mFileSize: success " + fileSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return -7;
            }
        } finally {

            //close file stream
            try {
                accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //close inputStream
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //close file channel
            if (null != mFileChannel) {
                try {
                    mFileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return STATE_SUCCESS;
    }

    /**
     * 停止下载
     */
    public void cancel() {
        // Sets the flag first, so the write loop stops at its next check. The call itself is
        // cancelled only once download has stored a URL.
        canceled = true;
        if (!TextUtils.isEmpty(url)) {
            cancelCall();
        }
    }

    /**
     * Does nothing when no call was made or it is already cancelled.
     */
    private void cancelCall() {
        if (null != call) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
    }
}
