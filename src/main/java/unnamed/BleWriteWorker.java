/*
 * Drives the queue with three steps that share current, chunks and chunkAt: next takes the head
 * request and gets its chunks for the next sequence number, writeChunk hands one chunk to the
 * connection, and onChunkWritten, fed each write result, sends the following chunk or fails the
 * request. finish answers the response and posts next, so one request runs at a time. Until start
 * runs, added requests only wait.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.List;

/**
 * Writes the queued requests of one connection on the main looper, one chunk in flight at a time:
 * each write response releases the next chunk, the last one answers the request. Requests are
 * numbered from 1 after every connect.
 */
public class BleWriteWorker {
    private final BleConnection connection;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LinkedList<BleRequest> queue = new LinkedList<>();
    private BleRequest current;
    private List<byte[]> chunks;
    private int chunkAt;
    private int sn;
    private boolean started;

    public BleWriteWorker(BleConnection connection) {
        this.connection = connection;
    }

    public void start() {
        started = true;
        main.post(this::next);
    }

    public void addRequest(BleRequest request) {
        queue.add(request);
        main.post(this::next);
    }

    public void resetSequencer() {
        sn = 0;
    }

    public void onChunkWritten(boolean success) {
        if (current == null) {
            return;
        }
        // chunkAt already counts the failed chunk, so it equals size only when the last chunk
        // failed; e.g. with 3 chunks, a failed third write under kind 1 goes to writeChunk and
        // succeeds.
        if (!success && !(chunkAt == chunks.size() && current.getResponseKind() == 1)) {
            finish(new BleWriteFailureException("write failed at chunk " + chunkAt));
        } else {
            writeChunk();
        }
    }

    private void next() {
        if (!started || current != null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        try {
            // Pre-increment gives the first request after a reset number 1.
            chunks = current.chunks(++sn);
        } catch (Exception e) {
            finish(e);
            return;
        }
        chunkAt = 0;
        writeChunk();
    }

    private void writeChunk() {
        if (chunkAt == chunks.size()) {
            finish(null);
        } else if (!connection.writeFrame(chunks.get(chunkAt++))) {
            finish(new BleConnectionBreakException("link not ready"));
        }
    }

    private void finish(Exception error) {
        BleRequest done = current;
        current = null;
        if (done.response != null) {
            if (error == null) {
                done.response.onSuccess();
            } else {
                done.response.onError(error);
            }
        }
        main.post(this::next);
    }
}
