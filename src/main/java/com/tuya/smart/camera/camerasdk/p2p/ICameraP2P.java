/*
 * Declares the operations a P2P camera client offers, generic over the view type T it renders
 * into. They cover device creation, connection, live preview, mute, two-way talk and local MP4
 * recording. They also cover playback of recorded slices queried by day or month, snapshots and
 * clarity control. Mode-specific calls take a PLAYMODE naming the live, playback, cloud or video
 * stream. Several stop and check calls return an int status, while clarity is only requested here
 * and reported back asynchronously.
 */
package com.tuya.smart.camera.camerasdk.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.tutk.OnDelegateCameraListener;

public interface ICameraP2P<T> {

    /**
     * Int mute codes; setMute takes an int value and getMute returns an int, each for a given
     * PLAYMODE.
     */
    public static final int UNMUTE = 0;
    public static final int MUTE = 1;

    public static final int STANDEND = 2;
    public static final int HD = 4;

    /**
     * Each stream mode carries a fixed int, from LIVE 0 to VIDEO 3, read through getValue.
     */
    public enum PLAYMODE {
        LIVE(0),
        PLAYBACK(1),
        CLOUD(2),
        VIDEO(3),
        ;
        int value;

        PLAYMODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    void setOnDelegateCameraListener(OnDelegateCameraListener listener);

    void init(T cameraView);

    void connectPlayback();

    void generateCameraView(T cameraView);

    /**
     * Two-argument form; the overload below also takes a skill type and a P2P id.
     */
    @Deprecated
    void createDevice(String devId, String key);

    void createDevice(String devId, String key, int skillType, String p2pId);

    void destroyCameraView();

    void connect(String... skills);

    void disconnect();

    void startPreview();

    int stopPreview();

    void setUnMute(PLAYMODE mode);

    void setMute(PLAYMODE mode, int value);

    void setRecordMute(PLAYMODE mode);

    int getMute(PLAYMODE mode);

    void startAudioTalk();

    int stopAudioTalk();

    boolean isConnecting();

    int startRecordLocalMp4(String path, String fileName, Context ctx);

    // recording without audio
    int startRecordLocalMp4WithoutAudio(String path, String fileName, Context ctx);

    int stopRecordLocalMp4();

    boolean isRecording();

    void startPlayBack(int startTime, int endTime, int playTime);

    void resumePlayBack();

    void stopPlayBack();

    void pausePlayBack();

    void queryRecordTimeSliceByDay(int y, int m, int d);

    boolean isTalking();

    int snapshot(String dir, Context ctx, PLAYMODE mode);

    void destroyCamera();

    void deAllModules();

    int checkDeviceOnline(String devId);

    /**
     *  Requests the current clarity (2 is standard, 4 is HD);
     *  the result is delivered asynchronously.
     */
    void getVideoClarity();

    /**
     * Takes the same int clarity codes that getVideoClarity reports, STANDEND 2 or HD 4.
     */
    void setVideoClarity(int definition);

    String getDayKey();

    String getMonthKey();

    void queryRecordDaysByMonth(int y, int m);

    int snapshot(String dir, String fileName);

}
