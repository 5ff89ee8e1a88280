/*
 * Plays one cloud video from a URL through the native SDK, with every call keyed by mDid and
 * System.identityHashCode(this). createCloudDevice sets up the module and device on a pool thread
 * and reports the createDevice code in a DEVICE_CREATE event. playVideo then starts playback, and
 * the native layer drives the supplied callbacks. pause, resume and stop are synchronous native
 * calls whose status is turned into an immediate callback. Video frames are forwarded to the
 * listener from generateCloudCameraView, and audio is played here.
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

import java.nio.ByteBuffer;

import unnamed.AppContextProvider;

/**
 * Plays one cloud message video by its url on its own native device, "tuya-ipc-cloud-message".
 * It uses the same listener and identity-hash handle scheme as TYCloudCamera.
 */
public class TYCloudVideoPlayer implements ICloudVideo, IRegistorIOTCListener {
    private String mDid = "tuya-ipc-cloud-message";

    private static final String TAG = TYCloudVideoPlayer.class.getName();
    private boolean initAudioParams;
    private IRegistorIOTCListener monitorRegistorIOTCListener;

    private String mDevID;

    /**
     * Fixed ids handed to the pause, resume and stop callbacks, because those native calls return
     * only a status code. A shared callback can tell the three requests apart by requestId.
     */
    private static final int SESSION_ID = 1;
    private static final int REQUEST_PAUSE = 10001;
    private static final int REQUEST_RESUME = 10002;
    private static final int REQUEST_STOP = 10003;

    private long lastFrameTime = -1;

    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    public TYCloudVideoPlayer() {
        this(LOCAL_LIB_LOADER);
    }

    public TYCloudVideoPlayer(ITuyaLibLoader loader) {
        loadLibrariesOnce(loader);
    }

    public static void loadLibrariesOnce(ITuyaLibLoader libLoader) {
        synchronized (TYCloudVideoPlayer.class) {
            libLoader.loadLibrary("TYCameraSDK");
        }
    }

    @Override
    public void deinitCloudVideo() {
        // Both return codes are only logged, never returned or sent as events. The module is
        // released before the device.
        int deInit = TuyaCameraSDK.deinitCloudModule();
        int onDestroy = TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(this));
        L.e("TYCloudVideoPlayer--", "deInit:" + deInit + "\t onDestroy:" + onDestroy);
    }

    @Override
    public int getCloudVideoMute() {
        return TuyaCameraSDK.getMute(mDid, System.identityHashCode(this));
    }

    @Override
    public void setCloudVideoMute(final int mute) {
        // Asynchronous: audio routing and the MUTE_SET event change only in the callback. Only
        // ICameraP2P.UNMUTE opens playback and selects the speaker; any other value closes
        // playback, and a failure sends just the fail event.
        TuyaCameraSDK.setMute(mDid, mute, new OperationCallBack() {

            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.d(TAG, "setMuteValue success");
                if (mute == ICameraP2P.UNMUTE) {
                    TuyaCameraSDK.audioOpenPlayback();
                    Constants.changeToSpeaker(AppContextProvider.getAppContext());
                } else {
                    TuyaCameraSDK.audioClosePlayback();
                }
                CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.MUTE_SET,
                        CameraNotifyModel.SUB_ACTION.SET_STATUS, mute);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.d(TAG, "setMuteValue onFailure");
                CameraEventSender.sendFailEvent(mDevID, CameraNotifyModel.ACTION.MUTE_SET,
                        CameraNotifyModel.SUB_ACTION.SET_STATUS, "10006", "set mute failed");
            }
        }, System.identityHashCode(this));
    }

    @Override
    public void createCloudDevice(final String cachePath, String devId) {
        this.mDevID = devId;
        // Returns before setup finishes; completion is signalled only by the DEVICE_CREATE event
        // sent from the pool thread.
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TuyaCameraSDK.initCloudModule(cachePath);
                TuyaCameraSDK.audioLOG(1, 1, "");
                TuyaCameraSDK.audioInit();
                int createDeviceRet = TuyaCameraSDK.createDevice(mDid, this, System.identityHashCode(TYCloudVideoPlayer.this));
                // Sent as a success event whatever createDevice returned, so receivers must
                // inspect the carried code to see whether creation worked.
                CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                        CameraNotifyModel.SUB_ACTION.DEVICE_CREATE, createDeviceRet);
            }
        });
        // Registration happens immediately on the caller's thread, before the background task has
        // created the device.
        TuyaCameraSDK.setmIRegistorListener(this);
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener registorIOTCListener) {
        monitorRegistorIOTCListener = registorIOTCListener;
        TuyaCameraSDK.setmIRegistorListener(this);
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {

    }

    private void applyAudioParams(TuyaAudioFrameInfo audioFrameInfo) {
        TuyaCameraSDK.audioSetPlaybackParams(audioFrameInfo.nSampleRate, 1);
        initAudioParams = true;
    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
        if (monitorRegistorIOTCListener != null) {
            // The listener receives the frame before the VIDEO_INFO check. With no listener,
            // frames are dropped and nothing is reported.
            monitorRegistorIOTCListener.receiveFrameYUVData(sessionId, y, u, v, frameInfo, camera);
            // Emits VIDEO_INFO only when the timestamp changes. lastFrameTime starts at -1, so the first
            // frame is always reported.
            if (lastFrameTime == -1 || lastFrameTime != frameInfo.nTimeStamp) {  //send videoinfo whenever the frame timestamp changes
                lastFrameTime = frameInfo.nTimeStamp;
                L.e(TAG, "receiveFrameYUVData timestamp " + frameInfo.nTimeStamp + "   progress  " + frameInfo.nProgress);
                CameraEventSender.sendSuccessEvent(mDevID, CameraNotifyModel.ACTION.CLOUD_VIDEO,
                        CameraNotifyModel.SUB_ACTION.VIDEO_INFO, frameInfo);
            }
        }
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera) {
        // The first callback only sets playback from its sample rate, and its samples are
        // discarded; this happens once per instance.
        if (!initAudioParams) {
            applyAudioParams(audioFrameInfo);
            return;
        }

        if (pcm == null)
            return;
        // Reads capacity() bytes from the current position and throws BufferUnderflowException if
        // fewer remain.
        byte[] pcmBytes = new byte[pcm.capacity()];
        pcm.get(pcmBytes, 0, pcmBytes.length);

        TuyaCameraSDK.playAudioFrame(pcmBytes, pcmBytes.length);
    }

    @Override
    public void playVideo(String playUrl, int startSeconds, String encryptKey, OperationCallBack callBack, OperationCallBack progressCb) {
        // The native result is only logged; the playback outcome and progress reach the caller
        // through callBack and progressCb.
        int ret = TuyaCameraSDK.playVideoMessage(mDid, playUrl, startSeconds, encryptKey, callBack, progressCb, System.identityHashCode(this));
        L.e(TAG, "playVideo--ret:" + ret);
    }

    @Override
    public void pauseVideo(OperationCallBack callBack) {
        int ret = TuyaCameraSDK.pauseVideoMessage(mDid, System.identityHashCode(this));
        L.e("TYCloudVideoPlayer--", "pauseVideo:" + ret);
        // Status is reported synchronously before returning: 0 calls onSuccess with "SUCCESS", and
        // any other value calls onFailure with the native code as errCode. callBack must be
        // non-null, and resume and stop do the same with their own request id.
        if (ret == 0) {
            callBack.onSuccess(SESSION_ID, REQUEST_PAUSE, "SUCCESS", this);
        } else {
            callBack.onFailure(SESSION_ID, REQUEST_PAUSE, ret, this);
        }
    }

    @Override
    public void resumeVideo(OperationCallBack callBack) {
        int ret = TuyaCameraSDK.resumeVideoMessage(mDid, System.identityHashCode(this));
        L.e("TYCloudVideoPlayer--", "resumeVideo:" + ret);
        if (ret == 0) {
            callBack.onSuccess(SESSION_ID, REQUEST_RESUME, "SUCCESS", this);
        } else {
            callBack.onFailure(SESSION_ID, REQUEST_RESUME, ret, this);
        }
    }

    @Override
    public void stopVideo(OperationCallBack callBack) {
        int ret = TuyaCameraSDK.stopVideoMessage(mDid, System.identityHashCode(this));
        L.e("TYCloudVideoPlayer--", "stopVideo:" + ret);
        if (ret == 0) {
            callBack.onSuccess(SESSION_ID, REQUEST_STOP, "SUCCESS", this);
        } else {
            callBack.onFailure(SESSION_ID, REQUEST_STOP, ret, this);
        }
    }

    @Override
    public void sendMessageThroughMqtt(String devId, String message) {

    }
}
