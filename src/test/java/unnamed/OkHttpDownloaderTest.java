/*
 * Runs OkHttpDownloader against a MockWebServer and checks full downloads, reuse of one
 * downloader, resuming from a partial .download file, and each error code it reports. The download
 * helper installs a listener and starts the download into a cache folder. It then waits for a new
 * result while advancing the main looper, and every test depends on that polling. Free space comes
 * from ShadowStatFs, which setUp fills generously and the error test shrinks.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tuyasmart.stencil.component.download.Downloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpDownloaderTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> results = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();
    private Context context;
    private File dir;
    private byte[] body;

    @Before
    public void setUp() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
        dir = new File(context.getCacheDir(), "dl");
        // With Robolectric's 4096-byte blocks this gives about 4 MB available, far more than the
        // 20000-byte body.
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        body = new byte[20000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private OkHttpDownloader download(String url, long size) throws Exception {
        return download(url, size, new OkHttpDownloader(context));
    }

    /**
     * Returns the downloader so a test can use it for a second download.
     */
    private OkHttpDownloader download(String url, long size, OkHttpDownloader downloader) throws Exception {
        // Counts results before starting, so the wait below ends only on this download's own
        // result.
        int before = results.size();
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onSuccess(String filePath) {
                results.add("ok " + filePath);
            }

            @Override
            public void onError(int errorCode, String message) {
                results.add(errorCode + " " + message);
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }
        });
        downloader.download(url, dir.getPath(), size);
        // Polls for at most 200 rounds of 10 ms, about two seconds, sleeping in real time and
        // advancing the main looper so work queued there can run. On timeout it returns with no
        // result, and the test's assertions fail.
        for (int i = 0; i < 200 && results.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return downloader;
    }

    @Test
    public void downloadsWholeFileWithProgress() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        download(server.url("/fw/app.bin").toString(), body.length);
        File file = new File(dir, "app.bin");
        // The file is named after the URL's last path segment, and exactly one result, a success,
        // arrives.
        assertEquals(List.of("ok " + file.getAbsolutePath()), results);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Without a partial file no Range header is sent.
        assertNull(server.takeRequest().getHeader("Range"));
    }

    @Test
    public void sameDownloaderDownloadsAgain() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        // The inner call downloads a.bin first; then the same downloader fetches b.bin.
        download(server.url("/b.bin").toString(), body.length, download(server.url("/a.bin").toString(), body.length));
        assertEquals(List.of("ok " + new File(dir, "a.bin").getAbsolutePath(),
                "ok " + new File(dir, "b.bin").getAbsolutePath()), results);
    }

    @Test
    public void resumesFromPartialFileWithRange() throws Exception {
        dir.mkdirs();
        byte[] head = java.util.Arrays.copyOf(body, 8000);
        // An 8000-byte partial under the name plus .download makes the downloader ask for the rest
        // with bytes=8000-. The 206 reply holds the last 12000 bytes, and the joined file must
        // equal the body.
        Files.write(new File(dir, "app.bin.download").toPath(), head);
        server.enqueue(new MockResponse().setResponseCode(206)
                .setBody(new Buffer().write(body, 8000, body.length - 8000)));
        download(server.url("/app.bin").toString(), body.length);
        assertEquals("bytes=8000-", server.takeRequest().getHeader("Range"));
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "app.bin").toPath()));
    }

    @Test
    public void reportsEachErrorCode() throws Exception {
        // -7: the server sends fewer bytes than expected, and the partial file is deleted
        server.enqueue(new MockResponse().setBody("short"));
        download(server.url("/a.bin").toString(), body.length);
        // Messages join "Network error" and the code. For -7, -5 and -6 they add a space and the
        // HTTP status, with "--" where there is none.
        assertEquals("-7 Network error-7 200", results.remove(0));
        assertTrue(!new File(dir, "a.bin.download").exists());

        // -8: the connection drops before a response
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        download(server.url("/b.bin").toString(), body.length);
        assertEquals("-8 Network error-8", results.remove(0));

        // -5: not a URL
        download("no url", body.length);
        assertEquals("-5 Network error-5 --", results.remove(0));

        // -6: the temp file can't be opened
        new File(dir, "c.bin.download").mkdirs();
        server.enqueue(new MockResponse().setBody("x"));
        download(server.url("/c.bin").toString(), body.length);
        assertEquals("-6 Network error-6 200", results.remove(0));

        // -2: too little free space for the file and its reserve
        ShadowStatFs.registerStats(dir, 1000, 1, 1);
        download(server.url("/d.bin").toString(), body.length);
        assertEquals("-2 Not enough local storage space", results.remove(0));

        // -3: no network
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is -3, and no status is added to the message.
        shadowOf(cm).setActiveNetworkInfo(null);
        download(server.url("/e.bin").toString(), body.length);
        assertEquals("-3 Network error", results.remove(0));
    }
}
