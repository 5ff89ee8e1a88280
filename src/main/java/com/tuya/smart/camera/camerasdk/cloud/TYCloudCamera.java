/*
 * Drives cloud-storage playback for one camera through the native SDK. Every native call uses the
 * fixed device name in mDid and System.identityHashCode(this) as the handle. Setup runs in two
 * steps: generateCloudCameraView stores the listener that receives decoded frames, and
 * createCloudDevice loads the cloud module and creates the native device on a pool thread. Tag
 * configuration and the playback controls return the native result unchanged. A result of 0
 * becomes a success event tagged with mDevID, and anything else becomes a logged failure event.
 * The instance registers itself as the SDK listener, forwards video frames, and plays PCM audio
 * itself.
 */
package com.tuya.smart.camera.camerasdk.cloud;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.UPThreadPoolManager;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.player.ITuyaLibLoader;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.camerasdk.util.Constants;
import com.tuya.smart.camera.camerasdk.util.StateServiceUtil;

import java.nio.ByteBuffer;

import unnamed.AppContextProvider;

public class TYCloudCamera implements ICloudCamera, IRegistorIOTCListener {

    private static final String TAG = TYCloudCamera.class.getName();


    /**
     * Fixed native device name shared by every native call here. Together with
     * System.identityHashCode(this) it selects the native player, so later calls must come from
     * the same instance whose hash was used to create the device.
     */
    private String mDid = "tuya-ipc-cloud";

    /**
     * Set to true by the first PCM callback and never reset, so the sample rate of that first
     * audio frame is used for the instance's whole life.
     */
    private boolean initAudioParams;
    /**
     * Downstream receiver of decoded video frames, set by generateCloudCameraView. While it is
     * null, frames are dropped and no VIDEO_INFO event is sent.
     */
    private IRegistorIOTCListener monitorRegistorIOTCListener;

    /**
     * Device id carried by every event this class sends; it is null until createCloudDevice runs.
     */
    private String mDevID;
    private boolean mIsRecording;
    /**
     * Poster image path built by a successful startRecordLocalMp4 and reported by
     * stopRecordLocalMp4. Every stop clears it, whether the stop succeeds or fails.
     */
    private String mThumbPath;
    /**
     * Timestamp of the last frame reported as VIDEO_INFO. It starts at -1, so the first frame
     * always produces a VIDEO_INFO event.
     */
    private long lastFrameTime = -1;

    /**
     * Default loader that calls System.loadLibrary directly; the second constructor lets a caller
     * supply a different loader.
     */
    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    public TYCloudCamera() {
        this(LOCAL_LIB_LOADER);
    }

    public TYCloudCamera(ITuyaLibLoader loader) {
        loadLibrariesOnce(loader);
    }

    /**
     * Runs on every construction, not just once. The class lock stops concurrent constructors from
     * loading at the same moment, and System.loadLibrary ignores a library the same class loader
     * has already loaded.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader libLoader) {
        synchronized (TYCloudCamera.class) {
            libLoader.loadLibrary("TYCameraSDK");
        }
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener registorIOTCListener) {
        // Native callbacks reach this instance first, which then forwards video frames to the
        // stored listener.
        monitorRegistorIOTCListener = registorIOTCListener;
        TuyaCameraSDK.setmIRegistorListener(this);
    }

    @Override
    public void createCloudDevice(final String cachePath, String devId) {
        this.mDevID = devId;
        // Native setup runs on a pool thread, so this method returns before the cloud module and
        // device exist, and the result of createDevice is discarded. The hash uses
        // TYCloudCamera.this so that it matches the handle passed by every later call.
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TuyaCameraSDK.initCloudModule(cachePath);
                TuyaCameraSDK.audioLOG(1, 1, "");
                TuyaCameraSDK.audioInit();
                TuyaCameraSDK.createDevice(mDid, this, System.identityHashCode(TYCloudCamera.this));
            }
        });
        // Registration happens at once on the caller's thread, ahead of the background device
        // creation.
        TuyaCameraSDK.setmIRegistorListener(this);
    }


    @Override
    public int configCloudDataTags(String loadTags) {
        // A native result of 0 means success. Either way the result is returned after the matching
        // event is sent, and pause, resume and stop follow the same pattern with their own failure
        // codes.
        int res = TuyaCameraSDK.configCloudDataTags(mDid, loadTags, System.identityHashCode(this));
        if (res == 0) {
            L.d(TAG, "configCloudDataTags onSuccess");
            CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                    CameraNotifyModel.SUB_ACTION.CLOUD_CONFIG_DATA);
        } else {
            L.d(TAG, "configCloudDataTags onFailure");
            StateServiceUtil.sendLog("d7fb0d29e34a4f3b3c9f90fdb9fff253");
            CameraEventSender.sendFailEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                    CameraNotifyModel.SUB_ACTION.CLOUD_CONFIG_DATA, "10020", "config cloud storage data failed");
        }
        return res;
    }

    @Override
    public void playCloudDataWithStartTime(long startTime, long duration, boolean originPlay, String authorityJson, String encryptKey, OperationCallBack callBack, OperationCallBack progresscb) {
        L.d(TAG, "playCloudDataWithStartTime --------------");
        // No result comes back here: playback outcome and progress arrive only through callBack
        // and progresscb, which the native layer drives.
        TuyaCameraSDK.playCloudDataWithStartTime(mDid, startTime, duration, originPlay, authorityJson, encryptKey, callBack, progresscb, System.identityHashCode(TYCloudCamera.this));
    }

    @Override
    public int pausePlayCloudVideo() {
        int res = TuyaCameraSDK.pausePlayCloudData(mDid, System.identityHashCode(this));
        if (res == 0) {
            L.d(TAG, "pausePlayCloudVideo onSuccess");
            CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                    CameraNotifyModel.SUB_ACTION.PAUSE);

        } else {
            L.d(TAG, "pausePlayCloudVideo onFailure");
            StateServiceUtil.sendLog("d7fb0d29e34a4f3b3c9f90fdb9fff253");
            CameraEventSender.sendFailEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                    CameraNotifyModel.SUB_ACTION.PAUSE, "10017", "pause to play cloud video failed");
        }
        return res;
    }

    @Override
    public int resumePlayCloudVideo() {
        int res = TuyaCameraSDK.resumePlayCloudData(mDid, System.identityHashCode(this));
        if (res == 0) {
            L.d(TAG, "resumePlayCloudVideo onSuccess");
            CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                    CameraNotifyModel.SUB_ACTION.RESUME);
        } else {
            L.d(TAG, "resumePlayCloudVideo onFailure");
            StateServiceUtil.sendLog("d7fb0d29e34a4f3b3c9f90fdb9fff253");
            CameraEventSender.sendFailEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                    CameraNotifyModel.SUB_ACTION.RESUME, "10018", "resume to play cloud video failed");
        }
        return res;
    }

    @Override
    public int stopPlayCloudVideo() {
        int res = TuyaCameraSDK.stopPlayCloudData(mDid, System.identityHashCode(this));
        if (res == 0) {
            L.d(TAG, "stopPlayCloudVideo onSuccess");
            CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                    CameraNotifyModel.SUB_ACTION.STOP);
        } else {
            L.d(TAG, "stopPlayCloudVideo onFailure");
            StateServiceUtil.sendLog("d7fb0d29e34a4f3b3c9f90fdb9fff253");
            CameraEventSender.sendFailEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                    CameraNotifyModel.SUB_ACTION.STOP, "10019", "stop to play cloud video failed");
        }
        return res;
    }

    @Override
    public int getCloudMute() {
        return TuyaCameraSDK.getMute(mDid, System.identityHashCode(this));
    }

    @Override
    public void setCloudMute(final int mute) {
        // Completion is asynchronous, so audio routing and the MUTE_SET event change only inside
        // the callback. Only ICameraP2P.UNMUTE opens playback and switches output to the speaker;
        // any other value closes playback.
        TuyaCameraSDK.setMute(mDid, mute, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.d(TAG, "setMuteValue success");
                if (mute == ICameraP2P.UNMUTE) {
                    audioOpen();
                    Constants.changeToSpeaker(AppContextProvider.getAppContext());
                } else {
                    audioClose();
                }

                CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.MUTE_SET,
                        CameraNotifyModel.SUB_ACTION.SET_STATUS, mute);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.d(TAG, "setMuteValue onFailure");
                StateServiceUtil.sendLog("d7fb0d29e34a4f3b3c9f90fdb9fff253");
                CameraEventSender.sendFailEvent(mDevID, CameraNotifyModel.ACTION.MUTE_SET,
                        CameraNotifyModel.SUB_ACTION.SET_STATUS, "10006", "set mute failed");

            }
        }, System.identityHashCode(this));
    }

    private void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
    }

    private void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
    }

    @Override
    public int snapshot(String path) {
        // Each call builds a new file name from the current time in milliseconds, so path "/pics"
        // gives "/pics/123456.png". The same full path goes into the SNAP event and the broadcast.
        String realPath = path + "/" + System.currentTimeMillis() + ".png";
        int res = TuyaCameraSDK.snapshot(mDid, realPath, System.identityHashCode(this));
        if (res == 0) {
            CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.SNAP,
                    CameraNotifyModel.SUB_ACTION.NONE, realPath);
            Constants.sendBroadCastToPhone(realPath, AppContextProvider.getAppContext());

        } else {
            StateServiceUtil.sendLog("d7fb0d29e34a4f3b3c9f90fdb9fff253");
            CameraEventSender.sendFailEvent(mDevID, CameraNotifyModel.ACTION.SNAP,
                    CameraNotifyModel.SUB_ACTION.NONE, "10013", "snapshot failed");
        }
        return res;
    }

    @Override
    public int startRecordLocalMp4(String mp4Path, String recordTitle) {
        // Both names come from recordTitle: title "clip" gives "clip.mp4" for the video and
        // "clip.jpg" for the poster.
        String posterName = recordTitle + ".jpg";
        int res = TuyaCameraSDK.startRecordLocalMp4(mDid, mp4Path, recordTitle + ".mp4", posterName, System.identityHashCode(this));
        if (res == 0) {
            L.d(TAG, "startRecordLocalMp4 success");
            mIsRecording = true;
            // No separator is inserted here. With title "clip", mp4Path "/rec/" yields
            // "/rec/clip.jpg", while "/rec" yields "/recclip.jpg".
            mThumbPath = mp4Path + posterName;

            CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.RECORD,
                    CameraNotifyModel.SUB_ACTION.START);

        } else {
            L.d(TAG, "startRecordLocalMp4 failure");
            StateServiceUtil.sendLog("d7fb0d29e34a4f3b3c9f90fdb9fff253");
            CameraEventSender.sendFailEvent(mDevID, CameraNotifyModel.ACTION.RECORD,
                    CameraNotifyModel.SUB_ACTION.START, "10007", "record failed");

        }
        return res;
    }

    @Override
    public int stopRecordLocalMp4() {
        int res = TuyaCameraSDK.stopRecordLocalMp4(mDid, System.identityHashCode(this));
        if (res == 0) {
            L.d(TAG, "stopRecordLocalMp4 success");
            mIsRecording = false;
            // The STOP event and the broadcast carry the poster path from the last successful
            // start, and the path is cleared right after.
            CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.RECORD,
                    CameraNotifyModel.SUB_ACTION.STOP, mThumbPath);
            Constants.sendBroadCastToPhone(mThumbPath, AppContextProvider.getAppContext());
            mThumbPath = null;

        } else {
            L.d(TAG, "stopRecordLocalMp4 failure");
            StateServiceUtil.sendLog("d7fb0d29e34a4f3b3c9f90fdb9fff253");
            // A failed stop still resets the recording state and poster path, so the next
            // successful start builds a fresh poster path.
            mIsRecording = false;
            mThumbPath = null;
            CameraEventSender.sendFailEvent(mDevID, CameraNotifyModel.ACTION.RECORD,
                    CameraNotifyModel.SUB_ACTION.STOP, "10008", "stop record failed");

        }
        return res;
    }

    @Override
    public void deinitCloudCamera() {
        // Releases the module set up by createCloudDevice first, then the device created there,
        // using the same name and handle.
        TuyaCameraSDK.deinitCloudModule();
        TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(this));
    }


    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {

    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
        // With no listener set, the frame goes nowhere and no VIDEO_INFO event is produced.
        if (monitorRegistorIOTCListener != null) {
            monitorRegistorIOTCListener.receiveFrameYUVData(sessionId, y, u, v, frameInfo, camera);

            // Example: timestamps 100, 100, 140 produce events for 100 and 140 only; the repeated
            // 100 frame is forwarded but not reported.
            if (lastFrameTime == -1 || lastFrameTime != frameInfo.nTimeStamp) {  //send videoinfo whenever the frame timestamp changes
                lastFrameTime = frameInfo.nTimeStamp;
                L.d(TAG, "receiveFrameYUVData timestamp " + frameInfo.nTimeStamp);
                CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                        CameraNotifyModel.SUB_ACTION.VIDEO_INFO, frameInfo);
            }
        }
    }

    private void applyAudioParams(TuyaAudioFrameInfo audioFrameInfo) {
        TuyaCameraSDK.audioSetPlaybackParams(audioFrameInfo.nSampleRate, 1);
        initAudioParams = true;
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera) {

        // The first PCM callback only configures playback from its sample rate and then returns,
        // so that frame's samples are never played. Every later non-null frame is played.
        if (!initAudioParams) {
            applyAudioParams(audioFrameInfo);
            return;
        }

        if (pcm == null)
            return;
        // Copies capacity() bytes starting at the buffer's current position and advances it. The
        // buffer must be at position 0 with its limit at capacity, otherwise get throws
        // BufferUnderflowException.
        byte[] pcmBytes = new byte[pcm.capacity()];
        pcm.get(pcmBytes, 0, pcmBytes.length);

        TuyaCameraSDK.playAudioFrame(pcmBytes, pcmBytes.length);

    }


    @Override
    public void sendMessageThroughMqtt(String devId, String message) {

    }
}
