// Stand-in for the camera's native library (P2P sessions, decoder, local recording, SD-card playback, cloud and
// message-clip players): a plain stand-in for the device, in Java, that loads nothing. It keeps a state per camera
// (connected, previewing, muted, talking, clarity, PTZ direction, sleeping, recording, playing) and answers through
// the callbacks later on the main looper. The cameras come from a JSON file (system property "standin.camera",
// default stubs/stand-in-camera.json): each with its P2P id, its device id in the stand-in home, whether it refuses to
// connect, its SD-card record days per month ("yyyyMM": ["dd", ...]) and time pieces per day ("yyyyMMdd":
// [{"startTime", "endTime"}], seconds; a piece marked "broken" cannot be played) and its saved PTZ points
// ("memoryPoints": [{"id", "mpId", "name", "pan", "tilt"}]); "clipSeconds" is the length of a message clip. The device
// hears the dps published to it in the stand-in home (looked up by schema code): ptz_control / ptz_stop turn its view;
// basic_private (privacy mode) puts it to sleep: it drops its session and refuses to connect; sd_format formats its
// card, after which it reports sd_format_state 100; memory_point_set saves its view as a point (type 1), deletes
// points (type 2) or turns to one (type 3); cruise_switch sets the cruise_status it reports ("1" cruising). The cloud
// lists and renames the saved points (tuya.m.ipc.memory.point.list / .rename answer from here). The cloud player plays
// from a start time over the recorded ranges of the tags configured (prefix to [{"startTime", "endTime"}]), skipping
// the gaps, and reports the end. While it previews or plays it hands the registered listener a small frame every
// second (a gradient that pans with the PTZ); a snapshot writes that frame as a PNG at the path given; a recording
// writes a small file and a PNG thumbnail at the paths given.
package com.tuya.smart.camera.camerasdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.player.ITuyaLibLoader;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class TuyaCameraSDK {
    private static final String TAG = "TuyaCameraSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int W = 64, H = 36;
    /** The library is this class: there is nothing to load. */
    public static final ITuyaLibLoader LIB_LOADER = name -> Log.i(TAG, "library " + name + " is the stand-in");

    private static Map<String, Camera> cameras;
    private static int clipSeconds = 10;
    private static IRegistorIOTCListener listener;
    private static boolean ticking;

    static {
        // the cloud keeps each camera's saved PTZ points: it lists them and renames one
        Business.respond("tuya.m.ipc.memory.point.list", params -> {
            Camera cam = cameraOfDevice(String.valueOf(params.getPostData().get("devId")));
            return cam == null ? null : cam.points.toJSONString();
        });
        Business.respond("tuya.m.ipc.memory.point.rename", params -> {
            for (Camera cam : cameras().values()) {
                for (int i = 0; i < cam.points.size(); i++) {
                    JSONObject point = cam.points.getJSONObject(i);
                    if (point.getString("id").equals(params.getPostData().get("id"))) {
                        point.put("name", params.getPostData().get("name"));
                        return "true";
                    }
                }
            }
            return null;
        });
    }

    /** One camera as the library sees it. */
    public static class Camera {
        final String did;
        String devId;
        boolean known, refuse, connected, previewing, talking, sleeping;
        int mute = 1, clarity = 4, pan, tilt, frames;
        String ptz;
        JSONObject days = new JSONObject(), pieces = new JSONObject();
        JSONArray points = new JSONArray();
        // the recorded ranges of the configured cloud tags, in time order; a cloud play keeps to them
        long[][] ranges;
        String recordFile;
        // a playing SD-card piece, cloud range or message clip: its time and end (seconds)
        boolean playing, paused, clip;
        long time, start, end;
        OperationCallBack finish;
        ITuyaDevice device;

        Camera(String did) {
            this.did = did;
        }

        public boolean isConnected() { return connected; }
        public boolean isPreviewing() { return previewing; }
        public boolean isTalking() { return talking; }
        public boolean isSleeping() { return sleeping; }
        public boolean isRecording() { return recordFile != null; }
        public boolean isPlaying() { return playing && !paused; }
        public int getMute() { return mute; }
        public int getClarity() { return clarity; }
        /** The PTZ dp value the camera is turning by, or null when still. */
        public String getPtz() { return ptz; }
    }

    /** The camera with this P2P (or player) id, or null. */
    public static synchronized Camera camera(String did) {
        return cameras().get(did);
    }

    /** Reads the camera file again, dropping every state. */
    public static synchronized void reload() {
        cameras = null;
        listener = null;
        ticking = false;
    }

    private static synchronized Map<String, Camera> cameras() {
        if (cameras == null) {
            cameras = new HashMap<>();
            File file = new File(System.getProperty("standin.camera", "stubs/stand-in-camera.json"));
            try {
                JSONObject data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                clipSeconds = data.getIntValue("clipSeconds") > 0 ? data.getIntValue("clipSeconds") : clipSeconds;
                JSONArray list = data.getJSONArray("cameras");
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject c = list.getJSONObject(i);
                    Camera cam = new Camera(c.getString("p2pId"));
                    cam.known = true;
                    cam.devId = c.getString("devId");
                    cam.refuse = c.getBooleanValue("refuse");
                    if (c.containsKey("recordDays")) cam.days = c.getJSONObject("recordDays");
                    if (c.containsKey("timePieces")) cam.pieces = c.getJSONObject("timePieces");
                    if (c.containsKey("memoryPoints")) cam.points = c.getJSONArray("memoryPoints");
                    cameras.put(cam.did, cam);
                }
            } catch (Exception e) {
                Log.e(TAG, "no cameras at " + file + ": " + e);
            }
        }
        return cameras;
    }

    /** The camera of this device in the stand-in home, listening to its dps; or null. */
    private static synchronized Camera cameraOfDevice(String devId) {
        for (Camera cam : cameras().values()) {
            if (cam.known && devId.equals(cam.devId)) {
                if (cam.device == null) {
                    hear(cam);
                }
                return cam;
            }
        }
        return null;
    }

    private static Camera entry(String did) {
        synchronized (TuyaCameraSDK.class) {
            Camera cam = cameras().get(did);
            if (cam == null) {
                cam = new Camera(did);
                cameras.put(did, cam);
            }
            return cam;
        }
    }

    private static void later(long delay, Runnable r) {
        MAIN.postDelayed(r, delay);
    }

    private static void ok(OperationCallBack cb, String did, String data) {
        if (cb != null) cb.onSuccess(0, 0, data, did);
    }

    private static void fail(OperationCallBack cb, String did, int code) {
        if (cb != null) cb.onFailure(-1, 0, code, did);
    }

    public static void setmIRegistorListener(IRegistorIOTCListener l) {
        listener = l;
    }

    // ---- P2P session

    public static int createDevice(String did, Object ctx, int handle) {
        entry(did);
        return 0;
    }

    public static int destroyCamera(String did, int handle) {
        Camera cam = entry(did);
        cam.connected = cam.previewing = cam.talking = cam.playing = false;
        cam.recordFile = null;
        return 0;
    }

    public static void connect(final String did, String password, String localKey, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        later(300, () -> {
            if (!cam.known) {
                fail(cb, did, -2);
                return;
            }
            hear(cam);
            if (cam.refuse || cam.sleeping) {
                Log.i(TAG, did + " refuses to connect");
                fail(cb, did, -3);
                return;
            }
            cam.connected = true;
            ok(cb, did, "");
        });
    }

    public static int disconnect(String did, int handle) {
        Camera cam = entry(did);
        cam.connected = cam.previewing = cam.talking = cam.playing = false;
        return 0;
    }

    /** Listens to the device's dps in the stand-in home: PTZ, privacy mode, SD-card format. */
    private static void hear(final Camera cam) {
        final DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(cam.devId);
        if (bean == null) {
            return;
        }
        cam.sleeping = Boolean.TRUE.equals(bean.getDps().get(dpId(bean, "basic_private")));
        if (cam.device == null) {
            cam.device = TuyaHomeSdk.newDeviceInstance(cam.devId);
        }
        cam.device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                JSONObject dps = JSON.parseObject(dpStr);
                for (String id : dps.keySet()) {
                    Object v = dps.get(id);
                    String code = bean.getSchemaMap().containsKey(id) ? bean.getSchemaMap().get(id).getCode() : "";
                    if ("ptz_control".equals(code)) {
                        cam.ptz = String.valueOf(v);
                        tick();
                    } else if ("ptz_stop".equals(code)) {
                        cam.ptz = null;
                    } else if ("basic_private".equals(code)) {
                        cam.sleeping = Boolean.TRUE.equals(v);
                        if (cam.sleeping && cam.connected) {
                            cam.connected = cam.previewing = cam.talking = cam.playing = false;
                            if (listener != null) listener.onSessionStatusChanged(cam.did, 0, -3);
                        }
                    } else if ("sd_format".equals(code) && Boolean.TRUE.equals(v)) {
                        later(1000, () -> report(cam, bean, "sd_format_state", 100));
                    } else if ("memory_point_set".equals(code)) {
                        pointCommand(cam, JSON.parseObject(String.valueOf(v)));
                    } else if ("cruise_switch".equals(code)) {
                        report(cam, bean, "cruise_status", Boolean.TRUE.equals(v) ? "1" : "0");
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    /** A PTZ point command: 1 saves the view under a name, 2 deletes the points named, 3 turns to a point. */
    private static void pointCommand(Camera cam, JSONObject command) {
        JSONObject data = command.getJSONObject("data");
        if (command.getIntValue("type") == 1) {
            int mpId = 0;
            for (int i = 0; i < cam.points.size(); i++) {
                mpId = Math.max(mpId, cam.points.getJSONObject(i).getIntValue("mpId"));
            }
            JSONObject point = new JSONObject();
            point.put("id", cam.devId + "-" + (mpId + 1));
            point.put("mpId", String.valueOf(mpId + 1));
            point.put("name", data.getString("name"));
            point.put("pan", cam.pan);
            point.put("tilt", cam.tilt);
            cam.points.add(point);
            return;
        }
        JSONArray named = command.getIntValue("type") == 2 ? data.getJSONArray("sets") : new JSONArray();
        if (command.getIntValue("type") == 3) {
            named.add(data);
        }
        for (int n = 0; n < named.size(); n++) {
            String mpId = named.getJSONObject(n).getString("mpId");
            for (int i = cam.points.size() - 1; i >= 0; i--) {
                JSONObject point = cam.points.getJSONObject(i);
                if (point.getString("mpId").equals(mpId)) {
                    if (command.getIntValue("type") == 2) {
                        cam.points.remove(i);
                    } else {
                        cam.pan = point.getIntValue("pan");
                        cam.tilt = point.getIntValue("tilt");
                    }
                }
            }
        }
    }

    private static String dpId(DeviceBean bean, String code) {
        for (String id : bean.getSchemaMap().keySet()) {
            if (code.equals(bean.getSchemaMap().get(id).getCode())) {
                return id;
            }
        }
        return null;
    }

    /** The device reports one of its dps. */
    private static void report(Camera cam, DeviceBean bean, String code, Object value) {
        String id = dpId(bean, code);
        if (id != null) {
            JSONObject dps = new JSONObject();
            dps.put(id, value);
            cam.device.publishDps(dps.toJSONString(), null);
        }
    }

    public static void startPreview(final String did, final int clarity, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        later(200, () -> {
            if (!cam.connected) {
                fail(cb, did, -4);
                return;
            }
            cam.previewing = true;
            cam.playing = false;
            cam.clarity = clarity;
            ok(cb, did, "");
            tick();
        });
    }

    public static int stopPreview(String did, int handle) {
        entry(did).previewing = false;
        return 0;
    }

    public static void startAudioTalk(final String did, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        later(100, () -> {
            if (!cam.connected) {
                fail(cb, did, -4);
                return;
            }
            cam.talking = true;
            ok(cb, did, "");
        });
    }

    public static void stopAudioTalk(final String did, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        later(100, () -> {
            cam.talking = false;
            ok(cb, did, "");
        });
    }

    public static void setMute(final String did, final int mute, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        later(50, () -> {
            cam.mute = mute;
            ok(cb, did, String.valueOf(mute));
        });
    }

    public static int getMute(String did, int handle) {
        return entry(did).mute;
    }

    public static void setVideoClarity(final String did, final int clarity, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        later(100, () -> {
            if (!cam.connected) {
                fail(cb, did, -4);
                return;
            }
            cam.clarity = clarity;
            ok(cb, did, String.valueOf(clarity));
        });
    }

    public static void getVideoClarity(final String did, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        later(50, () -> {
            if (cam.connected) ok(cb, did, String.valueOf(cam.clarity));
            else fail(cb, did, -4);
        });
    }

    // ---- pictures and recordings of what the camera shows

    public static int snapshot(String did, String path, int handle) {
        Camera cam = entry(did);
        if (!cam.previewing && !cam.playing) {
            return -1;
        }
        try {
            writePng(new File(path), frame(cam));
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "snapshot " + path + ": " + e);
            return -1;
        }
    }

    public static int startRecordLocalMp4(String did, String dir, String mp4Name, String jpgName, int handle) {
        Camera cam = entry(did);
        if ((!cam.previewing && !cam.playing) || cam.recordFile != null) {
            return -1;
        }
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, mp4Name))) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            writePng(new File(folder, jpgName), frame(cam));
        } catch (IOException e) {
            Log.e(TAG, "record " + dir + mp4Name + ": " + e);
            return -1;
        }
        cam.recordFile = new File(folder, mp4Name).getPath();
        return 0;
    }

    public static int stopRecordLocalMp4(String did, int handle) {
        Camera cam = entry(did);
        if (cam.recordFile == null) {
            return -1;
        }
        cam.recordFile = null;
        return 0;
    }

    // ---- SD-card records and playback

    public static void queryRecordDaysByMonth(final String did, int year, int month, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        final String key = String.format("%04d%02d", year, month);
        later(200, () -> {
            if (!cam.connected) {
                fail(cb, did, -4);
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("dataDays", cam.days.containsKey(key) ? cam.days.getJSONArray(key) : new JSONArray());
            ok(cb, did, answer.toJSONString());
        });
    }

    public static void queryRecordTimeSliceByDay(final String did, int year, int month, int day, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        final String key = String.format("%04d%02d%02d", year, month, day);
        later(200, () -> {
            if (!cam.connected) {
                fail(cb, did, -4);
                return;
            }
            ok(cb, did, cam.pieces.containsKey(key) ? cam.pieces.getJSONArray(key).toJSONString() : "[]");
        });
    }

    public static void startPlayBack(final String did, final int startTime, final int endTime, final int playTime,
                                     final OperationCallBack cb, final OperationCallBack finishCb, int handle) {
        final Camera cam = entry(did);
        // the piece playing stops at once; the one asked for starts once found
        cam.playing = false;
        later(200, () -> {
            if (!cam.connected) {
                fail(cb, did, -4);
                return;
            }
            if (isBroken(cam, startTime)) {
                fail(cb, did, -5);
                return;
            }
            cam.previewing = false;
            play(cam, Math.max(startTime, playTime), startTime, endTime, false, finishCb);
            ok(cb, did, "");
        });
    }

    /** Whether the SD-card piece starting at startTime is one the card cannot play. */
    private static boolean isBroken(Camera cam, int startTime) {
        for (String day : cam.pieces.keySet()) {
            JSONArray list = cam.pieces.getJSONArray(day);
            for (int i = 0; i < list.size(); i++) {
                JSONObject piece = list.getJSONObject(i);
                if (piece.getIntValue("startTime") == startTime && piece.getBooleanValue("broken")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void pausePlayBack(String did, OperationCallBack cb, int handle) {
        answerPlay(did, true, cb);
    }

    public static void resumePlayBack(String did, OperationCallBack cb, int handle) {
        answerPlay(did, false, cb);
    }

    public static void stopPlayBack(final String did, final OperationCallBack cb, int handle) {
        final Camera cam = entry(did);
        cam.playing = false;
        later(50, () -> ok(cb, did, ""));
    }

    private static void answerPlay(final String did, final boolean pause, final OperationCallBack cb) {
        final int res = pauseOrResume(did, pause);
        later(50, () -> {
            if (res == 0) ok(cb, did, "");
            else fail(cb, did, res);
        });
    }

    private static int pauseOrResume(String did, boolean pause) {
        Camera cam = entry(did);
        if (!cam.playing) {
            return -1;
        }
        cam.paused = pause;
        // the cloud player is paused and resumed from other threads: the frames keep to the main looper
        if (!pause) MAIN.post(TuyaCameraSDK::tick);
        return 0;
    }

    private static void play(Camera cam, long from, long start, long end, boolean clip, OperationCallBack finish) {
        cam.playing = true;
        cam.paused = false;
        cam.clip = clip;
        cam.time = from;
        cam.start = start;
        cam.end = end;
        cam.finish = finish;
        tick();
    }

    // ---- cloud storage and message clips

    public static int initCloudModule(String cachePath) {
        return 0;
    }

    public static int deinitCloudModule() {
        return 0;
    }

    public static void audioLOG(int level, int enable, String path) {
    }

    public static void audioInit() {
    }

    public static void audioOpenPlayback() {
    }

    public static void audioClosePlayback() {
    }

    public static void audioSetPlaybackParams(int sampleRate, int channels) {
    }

    public static void playAudioFrame(byte[] pcm, int length) {
    }

    /** The tags name each prefix's recorded ranges; the player keeps them in time order. */
    public static int configCloudDataTags(String did, String tags, int handle) {
        Camera cam = entry(did);
        if (tags == null || tags.isEmpty()) {
            return -1;
        }
        java.util.List<long[]> ranges = new java.util.ArrayList<>();
        JSONObject prefixes = JSON.parseObject(tags);
        for (String prefix : prefixes.keySet()) {
            JSONArray list = prefixes.getJSONArray(prefix);
            for (int i = 0; i < list.size(); i++) {
                ranges.add(new long[]{list.getJSONObject(i).getLongValue("startTime"), list.getJSONObject(i).getLongValue("endTime")});
            }
        }
        ranges.sort((a, b) -> Long.compare(a[0], b[0]));
        cam.ranges = ranges.toArray(new long[0][]);
        return 0;
    }

    /** Plays the recorded ranges from startTime for duration seconds; without authority, key or a range there, fails. */
    public static void playCloudDataWithStartTime(final String did, final long startTime, final long duration, boolean origin,
                                                  String authority, String key, final OperationCallBack cb,
                                                  final OperationCallBack progressCb, int handle) {
        final Camera cam = entry(did);
        later(200, () -> {
            long from = nextRecorded(cam, startTime);
            if (authority == null || key == null || from < 0 || from > startTime + duration) {
                fail(cb, did, -6);
                return;
            }
            play(cam, from, startTime, startTime + duration, false, progressCb);
            ok(cb, did, "");
        });
    }

    /** The first recorded second at or after time in the configured ranges, or -1. */
    private static long nextRecorded(Camera cam, long time) {
        for (long[] range : cam.ranges == null ? new long[0][] : cam.ranges) {
            if (time < range[1]) {
                return Math.max(time, range[0]);
            }
        }
        return -1;
    }

    public static int pausePlayCloudData(String did, int handle) {
        return pauseOrResume(did, true);
    }

    public static int resumePlayCloudData(String did, int handle) {
        return pauseOrResume(did, false);
    }

    public static int stopPlayCloudData(String did, int handle) {
        Camera cam = entry(did);
        if (!cam.playing) {
            return -1;
        }
        cam.playing = false;
        return 0;
    }

    public static int playVideoMessage(final String did, String url, final int startSec, String key,
                                       final OperationCallBack cb, final OperationCallBack progressCb, int handle) {
        final Camera cam = entry(did);
        if (url == null || url.isEmpty()) {
            return -1;
        }
        later(200, () -> {
            play(cam, startSec, 0, clipSeconds, true, progressCb);
            ok(cb, did, "");
        });
        return 0;
    }

    public static int pauseVideoMessage(String did, int handle) {
        return pauseOrResume(did, true);
    }

    public static int resumeVideoMessage(String did, int handle) {
        return pauseOrResume(did, false);
    }

    public static int stopVideoMessage(String did, int handle) {
        return stopPlayCloudData(did, handle);
    }

    public static void parseMqttP2pMessage(String message) {
        Log.i(TAG, "P2P signalling " + message);
    }

    // ---- frames

    /** Hands a frame of each camera that previews or plays to the listener, every second while any does. */
    private static void tick() {
        if (ticking) {
            return;
        }
        ticking = true;
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean any = false;
                for (Camera cam : cameras().values().toArray(new Camera[0])) {
                    if (cam.previewing || (cam.playing && !cam.paused)) {
                        any = true;
                        frameOf(cam);
                    }
                }
                ticking = any;
                if (any) {
                    MAIN.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private static void frameOf(Camera cam) {
        if ("0".equals(cam.ptz)) cam.tilt -= 2;
        if ("2".equals(cam.ptz)) cam.pan += 4;
        if ("4".equals(cam.ptz)) cam.tilt += 2;
        if ("6".equals(cam.ptz)) cam.pan -= 4;
        cam.frames++;
        TuyaVideoFrameInfo info = new TuyaVideoFrameInfo();
        info.nWidth = W;
        info.nHeight = H;
        if (cam.playing) {
            cam.time++;
            if (cam.ranges != null && !cam.clip) {
                long next = nextRecorded(cam, cam.time);
                cam.time = next < 0 ? cam.end : next;
            }
            info.nTimeStamp = cam.time;
            info.nProgress = (cam.time - cam.start) * 1000;
            info.nDuration = (cam.end - cam.start) * 1000;
        } else {
            info.nTimeStamp = System.currentTimeMillis();
        }
        byte[] uv = new byte[W * H / 4];
        java.util.Arrays.fill(uv, (byte) 128);
        if (listener != null) {
            listener.receiveFrameYUVData(0, ByteBuffer.wrap(frame(cam)), ByteBuffer.wrap(uv), ByteBuffer.wrap(uv), info, cam.did);
        }
        if (cam.recordFile != null) {
            try (OutputStream out = new FileOutputStream(cam.recordFile, true)) {
                out.write(frame(cam));
            } catch (IOException e) {
                Log.e(TAG, "record " + cam.recordFile + ": " + e);
            }
        }
        if (cam.playing && cam.time >= cam.end) {
            cam.playing = false;
            ok(cam.finish, cam.did, "");
        }
    }

    /** The luma of what the camera sees: a gradient turned by its pan and tilt, and a bar that moves each second. */
    private static byte[] frame(Camera cam) {
        byte[] y = new byte[W * H];
        for (int r = 0; r < H; r++) {
            for (int c = 0; c < W; c++) {
                int v = 40 + (((c + cam.pan) & 63) * 2) + (((r + cam.tilt) & 31) * 2);
                y[r * W + c] = (byte) (c == cam.frames % W ? 235 : v);
            }
        }
        return y;
    }

    private static void writePng(File file, byte[] gray) throws IOException {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int r = 0; r < H; r++) {
            rows.write(0);
            rows.write(gray, r * W, W);
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(rows.toByteArray());
        }
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(W).putInt(H).put((byte) 8).put((byte) 0).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
