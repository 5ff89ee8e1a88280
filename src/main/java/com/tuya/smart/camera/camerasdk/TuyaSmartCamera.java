/*
 * Drives one camera through three back ends: the P2P session run by TuyaCameraSDK, a TYCloudCamera
 * that is built on first use for cloud-storage playback, and a map of dp operators built from the
 * home's device bean. init(String) reads the bean, builds the operators and registers this object
 * as both the device's listener and the library's listener. Dp reports then reach every operator,
 * and session changes and frames come back into this class. Library calls pass mHandle and the P2P
 * id that connect saves in mDid; mDid stays null until connect runs. Library answers become
 * success or fail events through CameraEventSender, keyed by mDevId. destroyCamera releases the
 * session and the device listener, and deAllModules releases the cloud player.
 */
package com.tuya.smart.camera.camerasdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.camerasdk.bean.CameraFirmwareVersionBean;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel.ACTION;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel.SUB_ACTION;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.operate.dp.BaseDpOperator;
import com.tuya.smart.camera.camerasdk.operate.dp.DpAlertSiren;
import com.tuya.smart.camera.camerasdk.operate.dp.DpFaceRecognition;
import com.tuya.smart.camera.camerasdk.operate.dp.DpOperator;
import com.tuya.smart.camera.camerasdk.tutk.OnDelegateCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.camerasdk.util.Constants;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppContextProvider;

/**
 * The camera the panels drive: the P2P session through the camera library (TuyaCameraSDK), the cloud-storage
 * player (TYCloudCamera) and the device's dps in the home (one operator per dp, found by its schema code). The
 * library's answers and the device's dp reports become camera events on the SDK's event bus. The library speaks
 * both P2P stacks (TUTK and TUYA).
 */
public class TuyaSmartCamera implements ITuyaSmartCamera, IRegistorIOTCListener, IDevListener {

    private static final String TAG = "TuyaSmartCamera";

    /**
     * Identity hash of this object, passed as the last argument of each TuyaCameraSDK session call
     * made here.
     */
    private final int mHandle = System.identityHashCode(this);
    /**
     * Operators keyed by schema code, plus the ID constants of the siren and face-recognition
     * operators. Insertion order is kept, so onDpUpdate feeds operators in the order init
     * registered them. A later put with the same key replaces the earlier operator.
     */
    private final Map<String, BaseDpOperator> mDps = new LinkedHashMap<>();
    /**
     * Home device id. It keys every event sent through success and fail.
     */
    private String mDevId;
    /**
     * Bean read from the home data cache at init. It stays null if init never ran or the device
     * was unknown, and skill and checkFirmwareVersionUpdate check for that.
     */
    private DeviceBean mDeviceBean;
    /**
     * Created on the first successful init and reused by later ones. destroyCamera unregisters it.
     */
    private ITuyaDevice mDevice;
    /**
     * P2P id from connect's first argument, used as the library's device id. Frame callbacks for
     * any other id are dropped.
     */
    private String mDid;
    /**
     * True only after a connect success. Cleared by a connect failure, disconnect, a negative
     * session status and destroyCamera.
     */
    private boolean mConnected;
    /**
     * Set by a startAudioTalk success. Cleared before the library answers in stopAudioTalk, and on
     * disconnect, session loss and destroyCamera.
     */
    private boolean mTalking;
    /**
     * Set when startRecordLocalMp4 returns 0. Cleared by stopRecordLocalMp4 whatever the library
     * returns.
     */
    private boolean mRecording;
    /**
     * Thumbnail path of the running recording. The RECORD STOP event carries it, and it is nulled
     * afterwards.
     */
    private String mThumbPath;
    /**
     * Clarity sent with startPreview. It starts at HD and changes only on a getVideoClarity or
     * setVideoClarity success.
     */
    private int mClarity = HD;
    /**
     * Timestamp of the last frame reported as an event. The -1 start makes the first frame report
     * unless its own stamp is -1.
     */
    private long mLastFrameTime = -1;
    private String mDayKey;
    private String mMonthKey;
    /**
     * The camera view set in generateCameraView when it implements the listener; YUV and PCM data
     * are forwarded to it. Null means frames are still received but not shown.
     */
    private IRegistorIOTCListener mMonitor;
    private OnDelegateCameraListener mDelegateListener;
    /**
     * Built lazily by cloud() and dropped by deAllModules, so the next cloud call builds a fresh
     * player.
     */
    private TYCloudCamera mCloudCamera;

    @Override
    public void init(String devId) {
        mDevId = devId;
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            return;
        }
        // Clears first so a re-init for another bean does not keep operators for dps the new bean
        // lacks.
        mDps.clear();
        // Each operator is built with the event action and sub action it is tied to; the ptz and
        // sensor dps get a null action. Several dps share an action, such as the four SDCARD ones
        // told apart by sub action.
        dp("basic_private", ACTION.SLEEP, SUB_ACTION.SET_STATUS);
        dp("ptz_control", null, SUB_ACTION.SET_STATUS);
        dp("ptz_stop", null, SUB_ACTION.SET_STATUS);
        dp("wireless_awake", ACTION.WIRELESS_AWAKE, SUB_ACTION.SET_STATUS);
        dp("wifi_signal", ACTION.WIFI_SIGNAL, SUB_ACTION.SET_STATUS);
        dp("sensor_temperature", null, SUB_ACTION.SET_STATUS);
        dp("sensor_humidity", null, SUB_ACTION.SET_STATUS);
        dp("sd_status", ACTION.SDCARD, SUB_ACTION.SDCARD_STATUS);
        dp("sd_storge", ACTION.SDCARD, SUB_ACTION.REQUEST_STORAGE);
        dp("sd_format", ACTION.SDCARD, SUB_ACTION.FORMAT);
        dp("sd_format_state", ACTION.SDCARD, SUB_ACTION.PROGRESS);
        dp("record_switch", ACTION.SDCARD_RECORD_SWITCH, SUB_ACTION.SET_STATUS);
        dp("record_mode", ACTION.RECORD_MODEL, SUB_ACTION.SET_STATUS);
        dp("record_alarm_time", ACTION.RECORD_MODEL, SUB_ACTION.SET_STATUS);
        dp("motion_switch", ACTION.MOTION_MONITOR, SUB_ACTION.SET_STATUS);
        dp("motion_area", ACTION.MOTION_MONITOR, SUB_ACTION.MOTION_SCREEN_SETTING);
        dp("decibel_switch", ACTION.SOUND_SENSITIVITY, SUB_ACTION.SET_STATUS);
        dp("decibel_sensitivity", ACTION.SOUND_SENSITIVITY, SUB_ACTION.SET_STATUS);
        dp("floodlight_switch", ACTION.BULB, SUB_ACTION.SET_STATUS);
        dp("chime_ring_tune", ACTION.CHIME_SIGNAL, SUB_ACTION.SET_STATUS);
        dp("chime_ring_time", ACTION.CHIME_SIGNAL, SUB_ACTION.SET_STATUS);
        dp("memory_point_set", ACTION.MEMORY_POINT, SUB_ACTION.MEMORY_POINT_OPERATE);
        dp("cruise_switch", ACTION.MEMORY_POINT, SUB_ACTION.MEMORY_POINT_CRUISE_SETTING);
        dp("cruise_mode", ACTION.MEMORY_POINT, SUB_ACTION.MEMORY_POINT_CRUISE_MODE);
        dp("cruise_time_mode", ACTION.MEMORY_POINT, SUB_ACTION.MEMORY_POINT_TIME_CRUISE_MODE);
        dp("cruise_time", ACTION.MEMORY_POINT, SUB_ACTION.MEMORY_POINT_TIME_SETTING);
        dp("cruise_status", ACTION.MEMORY_POINT, SUB_ACTION.MEMORY_POINT_CRUISE_STATUS);
        dp("motion_tracking", ACTION.MOTION_TRACKING, SUB_ACTION.SET_STATUS);
        dp("humanoid_filter", ACTION.HUNAN_FILTER, SUB_ACTION.SET_STATUS);
        // These two dps have their own operator classes and register under the classes' ID
        // constants rather than through dp(code, ...).
        mDps.put(DpAlertSiren.ID, new DpAlertSiren(mDeviceBean));
        mDps.put(DpFaceRecognition.ID, new DpFaceRecognition(mDeviceBean));
        if (mDevice == null) {
            mDevice = TuyaHomeSdk.newDeviceInstance(devId);
        }
        // Registering on every init means dp reports, removal and online changes for this device
        // arrive in the listener methods below.
        mDevice.registerDevListener(this);
        // Makes this object the library's listener for session status and frames;
        // generateCameraView repeats the call.
        TuyaCameraSDK.setmIRegistorListener(this);
    }

    private void dp(String code, ACTION action, SUB_ACTION subAction) {
        // A repeated code replaces the earlier operator, as the map allows only one per key.
        mDps.put(code, new DpOperator(mDeviceBean, code, action, subAction));
    }

    private BaseDpOperator dp(String code) {
        BaseDpOperator op = mDps.get(code);
        // before init, or for an unknown device, every dp is one the device does not have
        return op != null ? op : new DpOperator(new DeviceBean(), code, null, SUB_ACTION.NONE);
    }

    private boolean isSupport(String code) {
        return dp(code).isSupport();
    }

    private boolean isOpen(String code) {
        // Only a Boolean true counts as open. A dp whose value is 1 or the string "true" reads as
        // closed.
        return Boolean.TRUE.equals(dp(code).getCurrentValue());
    }

    private boolean skill(String name) {
        // A skill counts when it is Boolean true or Integer 1. For example {"aiService":1} gives
        // true, while "1" as a string or 2 gives false. A missing bean gives false.
        Object value = mDeviceBean == null ? null : mDeviceBean.getSkills().get(name);
        return Boolean.TRUE.equals(value) || Integer.valueOf(1).equals(value);
    }

    /** A bound ("min", "max") of a value dp's range in its schema. */
    private Object range(String code, String bound) {
        // The support check comes before the schema scan, so a dp the device lacks yields null
        // without reading the bean.
        if (!isSupport(code)) {
            return null;
        }
        // The first schema with a matching code and a property string wins. For example, a
        // property {"min":10,"max":60} gives 60 for "max" as fastjson parses it. No match, or no
        // property, gives null.
        for (SchemaBean schema : mDeviceBean.getSchemaMap().values()) {
            if (code.equals(schema.getCode()) && schema.getProperty() != null) {
                return JSON.parseObject(schema.getProperty()).get(bound);
            }
        }
        return null;
    }

    private void success(ACTION action, SUB_ACTION subAction, Object obj) {
        // Every camera event from this class goes out under mDevId, not the P2P id.
        CameraEventSender.sendSuccessEvent(mDevId, action, subAction, obj);
    }

    private void fail(ACTION action, SUB_ACTION subAction, int errCode, String msg) {
        // The int code is sent as its decimal text, so -3 becomes "-3".
        CameraEventSender.sendFailEvent(mDevId, action, subAction, String.valueOf(errCode), msg);
    }

    /** A library answer that becomes the event (action, subAction), with the answer's data or the given payload. */
    private OperationCallBack answer(final ACTION action, final SUB_ACTION subAction, final Object obj) {
        return new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // The library's data string is dropped. The event carries obj, which is the mute
                // value for setMute and null for the other callers here.
                success(action, subAction, obj);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                // The message is built from the enum names, so a failed talk stop reads "TALK STOP
                // failed".
                fail(action, subAction, errCode, action + " " + subAction + " failed");
            }
        };
    }

    // ---- P2P session

    @Override
    public void setOnDelegateCameraListener(OnDelegateCameraListener listener) {
        mDelegateListener = listener;
    }

    /** A view to show the video in, or (through the raw ICameraP2P) the device id. */
    @Override
    public void init(Object cameraView) {
        // Any argument that is not a String, including null, is treated as a view.
        if (cameraView instanceof String) {
            init((String) cameraView);
        } else {
            generateCameraView(cameraView);
        }
    }

    /** The library serves SD-card playback on the preview session, so there is nothing more to open. */
    @Override
    public void connectPlayback() {
        L.d(TAG, "connectPlayback " + mDid);
    }

    @Override
    public void generateCameraView(Object cameraView) {
        // A view that does not implement the listener leaves any earlier mMonitor in place instead
        // of clearing it.
        if (cameraView instanceof IRegistorIOTCListener) {
            mMonitor = (IRegistorIOTCListener) cameraView;
        }
        TuyaCameraSDK.setmIRegistorListener(this);
    }

    @Override
    @Deprecated
    public void createDevice(String devId, String key) {
        // The deprecated form supplies skill type 2 and no p2p id.
        createDevice(devId, key, 2, null);
    }

    @Override
    public void createDevice(String devId, String key, int skillType, String p2pId) {
        // Only the device id, key and mHandle reach the library.
        TuyaCameraSDK.createDevice(devId, key, mHandle);
    }

    @Override
    public void destroyCameraView() {
        // Only frame forwarding stops; this object remains the library's listener.
        mMonitor = null;
    }

    /** p2pId, password, local key, and for the TUYA stack the ICE token and protocol version. */
    @Override
    public void connect(String... skills) {
        // skills must hold at least one entry, or indexing throws. Only the first three entries
        // are passed on; the password and local key become null when absent.
        mDid = skills[0];
        // mDid is set before the answer arrives, so after a failed connect later calls still
        // address this P2P id.
        TuyaCameraSDK.connect(mDid, skills.length > 1 ? skills[1] : null, skills.length > 2 ? skills[2] : null, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                mConnected = true;
                success(ACTION.CONNECT, SUB_ACTION.NONE, null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mConnected = false;
                fail(ACTION.CONNECT, SUB_ACTION.NONE, errCode, "connect failed");
            }
        }, mHandle);
    }

    @Override
    public void disconnect() {
        // The library is called only if connect ever set mDid. The flags are cleared at once,
        // without waiting for an answer.
        if (mDid != null) {
            TuyaCameraSDK.disconnect(mDid, mHandle);
        }
        mConnected = false;
        mTalking = false;
    }

    @Override
    public boolean isConnecting() {
        // Reflects the last connect answer and the later clearing calls, not whether an attempt is
        // in flight.
        return mConnected;
    }

    @Override
    public int checkDeviceOnline(String devId) {
        // Reads the home data cache for the given id, not the P2P session. An unknown device or a
        // null online flag gives 0.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean != null && Boolean.TRUE.equals(bean.getIsOnline()) ? 1 : 0;
    }

    @Override
    public void startPreview() {
        // Uses the clarity from the last successful get or set, or HD if none has succeeded.
        TuyaCameraSDK.startPreview(mDid, mClarity, answer(ACTION.PREVIEW, SUB_ACTION.START, null), mHandle);
    }

    @Override
    public int stopPreview() {
        // Returns -1 without calling the library when no connect has run. Only a 0 result sends
        // the STOP event; other codes are returned without a fail event.
        int res = mDid == null ? -1 : TuyaCameraSDK.stopPreview(mDid, mHandle);
        if (res == 0) {
            success(ACTION.PREVIEW, SUB_ACTION.STOP, null);
        }
        return res;
    }

    @Override
    public void getVideoClarity() {
        TuyaCameraSDK.getVideoClarity(mDid, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // The library's data is parsed as the clarity number; a non-numeric answer makes
                // parseInt throw NumberFormatException inside the callback.
                mClarity = Integer.parseInt(data);
                success(ACTION.HD_STATUS, SUB_ACTION.NONE, mClarity);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                fail(ACTION.HD_STATUS, SUB_ACTION.NONE, errCode, "get clarity failed");
            }
        }, mHandle);
    }

    @Override
    public void setVideoClarity(final int definition) {
        TuyaCameraSDK.setVideoClarity(mDid, definition, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // Stored only on success, so a rejected change leaves startPreview using the old
                // clarity.
                mClarity = definition;
                success(ACTION.HD_STATUS, SUB_ACTION.SET_STATUS, definition);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                fail(ACTION.HD_STATUS, SUB_ACTION.SET_STATUS, errCode, "set clarity failed");
            }
        }, mHandle);
    }

    @Override
    public void setUnMute(PLAYMODE mode) {
        setMute(mode, UNMUTE);
    }

    @Override
    public void setRecordMute(PLAYMODE mode) {
        setMute(mode, MUTE);
    }

    @Override
    public void setMute(PLAYMODE mode, int value) {
        // CLOUD mode goes to the cloud player, which sends no event. The other modes go to the
        // library, and the MUTE_SET event carries the requested value.
        if (mode == PLAYMODE.CLOUD) {
            setCloudMute(value);
            return;
        }
        TuyaCameraSDK.setMute(mDid, value, answer(ACTION.MUTE_SET, SUB_ACTION.SET_STATUS, value), mHandle);
    }

    @Override
    public int getMute(PLAYMODE mode) {
        if (mode == PLAYMODE.CLOUD) {
            return getCloudMute();
        }
        // Reports MUTE when there is no P2P session yet.
        return mDid == null ? MUTE : TuyaCameraSDK.getMute(mDid, mHandle);
    }

    @Override
    public void startAudioTalk() {
        TuyaCameraSDK.startAudioTalk(mDid, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                mTalking = true;
                success(ACTION.TALK, SUB_ACTION.START, null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mTalking = false;
                fail(ACTION.TALK, SUB_ACTION.START, errCode, "talk failed");
            }
        }, mHandle);
    }

    @Override
    public int stopAudioTalk() {
        // The talk flag is cleared and 0 returned before the library answers; the real outcome
        // arrives only as the TALK STOP event.
        mTalking = false;
        TuyaCameraSDK.stopAudioTalk(mDid, answer(ACTION.TALK, SUB_ACTION.STOP, null), mHandle);
        return 0;
    }

    @Override
    public boolean isTalking() {
        return mTalking;
    }

    /** Writes <dir>/<ms>.png (the cloud player's frame in CLOUD mode) and reports it as a SNAP event. */
    @Override
    public int snapshot(String dir, Context ctx, PLAYMODE mode) {
        if (mode == PLAYMODE.CLOUD) {
            // In CLOUD mode dir is handed to the cloud player as its path, and no event is sent.
            return cloudSnapshot(dir);
        }
        // The current time in milliseconds names the file, so each call writes a new picture.
        String path = new File(dir, System.currentTimeMillis() + ".png").getPath();
        int res = TuyaCameraSDK.snapshot(mDid, path, mHandle);
        if (res == 0) {
            success(ACTION.SNAP, SUB_ACTION.NONE, path);
            // The event is sent before the path is handed on to Constants.sendBroadCastToPhone.
            Constants.sendBroadCastToPhone(path, ctx);
        } else {
            fail(ACTION.SNAP, SUB_ACTION.NONE, res, "snapshot failed");
        }
        return res;
    }

    /** Writes <dir>/<name>.png, the device's cover picture, without an event. */
    @Override
    public int snapshot(String dir, String fileName) {
        // Returns the library's code with no event and no broadcast.
        return TuyaCameraSDK.snapshot(mDid, new File(dir, fileName + ".png").getPath(), mHandle);
    }

    /** Records <path>/<name>.mp4 with the thumbnail <path>/<name>.jpg; the stop event carries the thumbnail. */
    @Override
    public int startRecordLocalMp4(String path, String fileName, Context ctx) {
        // The library receives the directory and the two file names separately. Only a 0 result
        // starts the recording state.
        int res = TuyaCameraSDK.startRecordLocalMp4(mDid, path, fileName + ".mp4", fileName + ".jpg", mHandle);
        if (res == 0) {
            mRecording = true;
            // The thumbnail path is rebuilt here so the STOP event can carry it.
            mThumbPath = new File(path, fileName + ".jpg").getPath();
            success(ACTION.RECORD, SUB_ACTION.START, null);
        } else {
            fail(ACTION.RECORD, SUB_ACTION.START, res, "record failed");
        }
        return res;
    }

    /** The library records no sound, so this is the same recording. */
    @Override
    public int startRecordLocalMp4WithoutAudio(String path, String fileName, Context ctx) {
        return startRecordLocalMp4(path, fileName, ctx);
    }

    @Override
    public int stopRecordLocalMp4() {
        // Returns -1 without calling the library when mDid is null. The recording flag is cleared
        // whatever the result.
        int res = mDid == null ? -1 : TuyaCameraSDK.stopRecordLocalMp4(mDid, mHandle);
        mRecording = false;
        if (res == 0) {
            success(ACTION.RECORD, SUB_ACTION.STOP, mThumbPath);
            // No Context is passed in here, so the app context from AppContextProvider is used for
            // the broadcast.
            Constants.sendBroadCastToPhone(mThumbPath, AppContextProvider.getAppContext());
        } else {
            fail(ACTION.RECORD, SUB_ACTION.STOP, res, "stop record failed");
        }
        mThumbPath = null;
        return res;
    }

    @Override
    public boolean isRecording() {
        return mRecording;
    }

    // ---- SD-card playback

    @Override
    public void queryRecordDaysByMonth(int y, int m) {
        // The key is stored before the query, so it names the month last asked for even if the
        // query fails. Month 3 is zero-padded to "03".
        mMonthKey = String.format("%04d%02d", y, m);
        TuyaCameraSDK.queryRecordDaysByMonth(mDid, y, m, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // The month's days go out as the library's raw string.
                success(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_MONTH_DATE, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                fail(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_MONTH_DATE, errCode, "query month failed");
            }
        }, mHandle);
    }

    @Override
    public void queryRecordTimeSliceByDay(int y, int m, int d) {
        // Year, month and day are zero-padded, as for the month key.
        mDayKey = String.format("%04d%02d%02d", y, m, d);
        TuyaCameraSDK.queryRecordTimeSliceByDay(mDid, y, m, d, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // fastjson turns the library's JSON array into TimePieceBean objects for the DAY
                // event.
                success(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, JSON.parseArray(data, TimePieceBean.class));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                fail(ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, errCode, "query day failed");
            }
        }, mHandle);
    }

    /** The day ("yyyyMMdd") of the last day query. */
    @Override
    public String getDayKey() {
        return mDayKey;
    }

    /** The month ("yyyyMM") of the last month query. */
    @Override
    public String getMonthKey() {
        return mMonthKey;
    }

    @Override
    public void startPlayBack(int startTime, int endTime, int playTime) {
        // The first callback reports the start. The second is handed to the library as its own
        // callback and becomes the OVER event.
        TuyaCameraSDK.startPlayBack(mDid, startTime, endTime, playTime, answer(ACTION.PLAYBACK_DATA, SUB_ACTION.START, null),
                answer(ACTION.PLAYBACK_DATA, SUB_ACTION.OVER, null), mHandle);
    }

    @Override
    public void pausePlayBack() {
        TuyaCameraSDK.pausePlayBack(mDid, answer(ACTION.PLAYBACK_DATA, SUB_ACTION.PAUSE, null), mHandle);
    }

    @Override
    public void resumePlayBack() {
        TuyaCameraSDK.resumePlayBack(mDid, answer(ACTION.PLAYBACK_DATA, SUB_ACTION.RESUME, null), mHandle);
    }

    @Override
    public void stopPlayBack() {
        TuyaCameraSDK.stopPlayBack(mDid, answer(ACTION.PLAYBACK_DATA, SUB_ACTION.STOP, null), mHandle);
    }

    @Override
    public void destroyCamera() {
        // Only the session the library opened for mDid is destroyed. mDid itself is kept, and the
        // dp operators and cloud player are not released here.
        if (mDid != null) {
            TuyaCameraSDK.destroyCamera(mDid, mHandle);
        }
        if (mDevice != null) {
            // After this, dp reports no longer reach the operators, and the support and value
            // getters read what the operators held last.
            mDevice.unRegisterDevListener();
        }
        mConnected = false;
        mTalking = false;
        mMonitor = null;
    }

    @Override
    public void deAllModules() {
        // Only the cloud player is released here; the P2P session is left to destroyCamera.
        if (mCloudCamera != null) {
            mCloudCamera.deinitCloudCamera();
            mCloudCamera = null;
        }
    }

    // ---- the library's listener: session, frames

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        // Only negative statuses for this camera's P2P id clear the flags, and the magnitude is
        // passed on as the fail event's code. mDid.equals(camera) is false unless camera is a
        // String equal to mDid.
        if (sessionStatus < 0 && mDid != null && mDid.equals(camera)) {
            mConnected = false;
            mTalking = false;
            fail(ACTION.SESSION, SUB_ACTION.NONE, sessionStatus, "session closed");
        }
    }

    /** Shows the frame and reports its time once per time stamp. */
    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
        // Frames for another P2P id, or any frame before connect, are dropped before reaching the
        // view.
        if (mDid == null || !mDid.equals(camera)) {
            return;
        }
        if (mMonitor != null) {
            mMonitor.receiveFrameYUVData(sessionId, y, u, v, frameInfo, camera);
        }
        // Consecutive frames with the same stamp give one event: stamps 40, 40, 80 send two
        // VIDEO_INFO events. The action is CLOUD_VIDEO even for P2P frames.
        if (mLastFrameTime != frameInfo.nTimeStamp) {
            mLastFrameTime = frameInfo.nTimeStamp;
            success(ACTION.CLOUD_VIDEO, SUB_ACTION.VIDEO_INFO, frameInfo);
        }
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera) {
        // Audio is not filtered by camera id; every PCM buffer goes straight to the view when one
        // is set.
        if (mMonitor != null) {
            mMonitor.receivePCMData(sessionId, pcm, audioFrameInfo, camera);
        }
    }

    @Override
    public void sendMessageThroughMqtt(String devId, String message) {
    }

    // ---- the device's reports

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        // The report is parsed once, and every registered operator receives the whole dp object.
        JSONObject dps = JSON.parseObject(dpStr);
        for (BaseDpOperator op : mDps.values()) {
            op.onDpUpdate(dps);
        }
    }

    @Override
    public void onRemoved(String devId) {
        // Removal is passed on as an event carrying the device id; this object keeps its
        // listeners.
        success(ACTION.DEVICE_REMOVE, SUB_ACTION.NONE, devId);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // The online flag is not carried; listeners get a DEVICE_UPDATE with the id and must read
        // the state themselves.
        success(ACTION.DEVICE_UPDATE, SUB_ACTION.NONE, devId);
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        success(ACTION.DEVICE_UPDATE, SUB_ACTION.NONE, devId);
    }

    // ---- cloud storage player

    private TYCloudCamera cloud() {
        // The first cloud call of any kind, even getCloudMute, builds the player. It is then
        // shared until deAllModules.
        if (mCloudCamera == null) {
            mCloudCamera = new TYCloudCamera(TuyaCameraSDK.LIB_LOADER);
        }
        return mCloudCamera;
    }

    @Override
    public void createCloudDevice(String cachePath, String devId) {
        cloud().createCloudDevice(cachePath, devId);
    }

    @Override
    public void generateCloudCameraView(Object cloudView) {
        // A view that does not implement the listener reaches the cloud player as null.
        cloud().generateCloudCameraView(cloudView instanceof IRegistorIOTCListener ? (IRegistorIOTCListener) cloudView : null);
    }

    @Override
    public int configCloudDataTags(String tags) {
        return cloud().configCloudDataTags(tags);
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent, String authorityJson, String encryptKey,
                                           OperationCallBack callBack, OperationCallBack finishCallBack) {
        // The player takes a duration, not an end time: start 100 and end 160 become a length of
        // 60.
        cloud().playCloudDataWithStartTime(startTime, endTime - startTime, isEvent, authorityJson, encryptKey, callBack, finishCallBack);
    }

    @Override
    public int pausePlayCloudVideo() {
        return cloud().pausePlayCloudVideo();
    }

    @Override
    public int resumePlayCloudVideo() {
        return cloud().resumePlayCloudVideo();
    }

    @Override
    public int stopPlayCloudVideo() {
        return cloud().stopPlayCloudVideo();
    }

    @Override
    public int getCloudMute() {
        return cloud().getCloudMute();
    }

    @Override
    public void setCloudMute(int mute) {
        cloud().setCloudMute(mute);
    }

    @Override
    public int cloudSnapshot(String path) {
        return cloud().snapshot(path);
    }

    @Override
    public int startCloudRecordLocalMP4(String path, String fileName, Context context) {
        return cloud().startRecordLocalMp4(path, fileName);
    }

    @Override
    public int stopCloudRecordLocalMP4() {
        return cloud().stopRecordLocalMp4();
    }

    // ---- dps

    @Override
    public boolean isSupportPTZ() {
        return isSupport("ptz_control");
    }

    @Override
    public void startPtz(PTZDirection direction) {
        // Each direction publishes its own dp value on ptz_control. Movement continues until
        // stopPtz publishes true on the separate ptz_stop dp.
        dp("ptz_control").publishValue(direction.getDpValue());
    }

    @Override
    public void stopPtz() {
        dp("ptz_stop").publishValue(true);
    }

    @Override
    public boolean isSupportSleep() {
        return isSupport("basic_private");
    }

    @Override
    public boolean isSleepOpen() {
        return isOpen("basic_private");
    }

    @Override
    public void enableSleep(boolean sleep) {
        dp("basic_private").publishValue(sleep);
    }

    @Override
    public boolean isSupportWirelessAwake() {
        return isSupport("wireless_awake");
    }

    @Override
    public Object isWirelessAwakeValue() {
        // Returns the boxed result of isOpen, so any value other than Boolean true reads as false.
        return isOpen("wireless_awake");
    }

    /** Wakes a low-power camera; it reports wireless_awake when it is up. */
    @Override
    public void enableWirelessWake() {
        dp("wireless_awake").publishValue(true);
    }

    @Override
    public void requestWifiSignal() {
        dp("wifi_signal").requestValue();
    }

    @Override
    public boolean isSupportTemperature() {
        return isSupport("sensor_temperature");
    }

    @Override
    public Object getTemperatureSignalValue() {
        return dp("sensor_temperature").getCurrentValue();
    }

    @Override
    public boolean isSupportHumidity() {
        return isSupport("sensor_humidity");
    }

    @Override
    public Object getHumiditySignalValue() {
        return dp("sensor_humidity").getCurrentValue();
    }

    @Override
    public boolean isSupportSDcardStatus() {
        return isSupport("sd_status");
    }

    @Override
    public Object getSDCardStatusValue() {
        return dp("sd_status").getCurrentValue();
    }

    @Override
    public void requestSDStatus() {
        dp("sd_status").requestValue();
    }

    @Override
    public void requestSDStorage() {
        dp("sd_storge").requestValue();
    }

    @Override
    public void formatSdcard() {
        // Publishing true starts a format; progress is read from the separate sd_format_state dp.
        dp("sd_format").publishValue(true);
    }

    @Override
    public void requestFormatStatus() {
        dp("sd_format_state").requestValue();
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        return isOpen("record_switch");
    }

    @Override
    public Object getSDCardStorageValue() {
        return dp("sd_storge").getCurrentValue();
    }

    @Override
    public boolean isSupportSDCardRecordSwitch() {
        return isSupport("record_switch");
    }

    @Override
    public void enableSDCardRecordSwitch(boolean open) {
        dp("record_switch").publishValue(open);
    }

    @Override
    public boolean isSupportRecordModel() {
        return isSupport("record_mode");
    }

    @Override
    public Object getRecordModel() {
        return dp("record_mode").getCurrentValue();
    }

    @Override
    public void setRecordModel(String mode) {
        dp("record_mode").publishValue(mode);
    }

    @Override
    public boolean isSupportRecordAlarmTimer() {
        return isSupport("record_alarm_time");
    }

    @Override
    public Object getRecordAlarmTimer() {
        return dp("record_alarm_time").getCurrentValue();
    }

    @Override
    public void setRecordAlarmTimer(String seconds) {
        dp("record_alarm_time").publishValue(seconds);
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return isSupport("motion_switch");
    }

    @Override
    public boolean isSupportBulb() {
        return isSupport("floodlight_switch");
    }

    @Override
    public boolean isBulbOpen() {
        return isOpen("floodlight_switch");
    }

    @Override
    public void enableBulbSwitch(boolean open) {
        dp("floodlight_switch").publishValue(open);
    }

    @Override
    public boolean isSupportCloudStorage() {
        // Cloud storage is a skill flag in the device bean, not a dp, so it is false before init.
        return skill("cloudStorage");
    }

    @Override
    public boolean isSupportChime() {
        return isSupport("chime_ring_tune");
    }

    @Override
    public Object getChimeValue() {
        return dp("chime_ring_tune").getCurrentValue();
    }

    @Override
    public void setChimeValue(ChimeMode mode) {
        dp("chime_ring_tune").publishValue(mode.getDpValue());
    }

    @Override
    public boolean isSupportChimeTime() {
        return isSupport("chime_ring_time");
    }

    @Override
    public Object getChimeTimeValue() {
        return dp("chime_ring_time").getCurrentValue();
    }

    @Override
    public void setChimeTimeValue(int seconds) {
        dp("chime_ring_time").publishValue(seconds);
    }

    @Override
    public Object getChimeMaxRunTime() {
        // The bounds come from the chime_ring_time schema property and are null when the device
        // lacks that dp.
        return range("chime_ring_time", "max");
    }

    @Override
    public Object getChimeMinRunTime() {
        return range("chime_ring_time", "min");
    }

    @Override
    public boolean isShowCollection() {
        // The saved-point UI depends only on the memory_point_set dp being present.
        return isSupport("memory_point_set");
    }

    /** Adds ({"type":1}) or goes to ({"type":3}) a saved PTZ point. */
    @Override
    public void publishMemoryPoint(String json) {
        dp("memory_point_set").publishValue(json);
    }

    /** Deletes saved PTZ points ({"type":2}). */
    @Override
    public void deleteMemoryPoint(String json) {
        dp("memory_point_set").publishValue(json);
    }

    @Override
    public boolean isShowCruiseSet() {
        return isSupport("cruise_switch");
    }

    @Override
    public void enableCameraCruiseSwitch(boolean open) {
        dp("cruise_switch").publishValue(open);
    }

    @Override
    public boolean isCameraCruiseOpen() {
        return isOpen("cruise_switch");
    }

    @Override
    public Object getCruiseMode() {
        return dp("cruise_mode").getCurrentValue();
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode) {
        dp("cruise_mode").publishValue(mode.getDpValue());
    }

    @Override
    public Object getCruiseTimeMode() {
        return dp("cruise_time_mode").getCurrentValue();
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode mode) {
        dp("cruise_time_mode").publishValue(mode.getDpValue());
    }

    @Override
    public String getCruiseCustomTime() {
        Object value = dp("cruise_time").getCurrentValue();
        // A non-null value is turned into text, so Integer 30 becomes "30"; a missing value stays
        // null.
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void setCruiseCustomTime(String time) {
        dp("cruise_time").publishValue(time);
    }

    @Override
    public void requestCruiseStatus() {
        dp("cruise_status").requestValue();
    }

    @Override
    public void enableMotionTracking(boolean open) {
        dp("motion_tracking").publishValue(open);
    }

    @Override
    public boolean isMotionTracking() {
        return isOpen("motion_tracking");
    }

    @Override
    public void enableHumanFilterSwitch(boolean open) {
        dp("humanoid_filter").publishValue(open);
    }

    @Override
    public boolean isHumanFilterOpen() {
        return isOpen("humanoid_filter");
    }

    @Override
    public boolean isSoundCheckOpen() {
        return isOpen("decibel_switch");
    }

    @Override
    public boolean isSupportSoundCheck() {
        return isSupport("decibel_switch");
    }

    @Override
    public void enableSoundCheck(boolean open) {
        dp("decibel_switch").publishValue(open);
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        return isSupport("decibel_sensitivity");
    }

    @Override
    public Object getSoundSensitivity() {
        return dp("decibel_sensitivity").getCurrentValue();
    }

    @Override
    public void setSoundSensitivity(String sensitivity) {
        dp("decibel_sensitivity").publishValue(sensitivity);
    }

    @Override
    public boolean isSupportMotionDesignateScreenSetting() {
        return isSupport("motion_area");
    }

    @Override
    public Object getMotionDesignateScreenSetting() {
        return dp("motion_area").getCurrentValue();
    }

    @Override
    public void setMotionDesignateScreenSetting(String value) {
        dp("motion_area").publishValue(value);
    }

    @Override
    public boolean isSupportFaceRecognition() {
        // Face recognition goes through its own operator class, looked up by its ID constant
        // instead of a schema code.
        return dp(DpFaceRecognition.ID).isSupport();
    }

    @Override
    public boolean isOpenFaceRecognition() {
        return Boolean.TRUE.equals(dp(DpFaceRecognition.ID).getCurrentValue());
    }

    @Override
    public void enableFaceRecognition(boolean open) {
        dp(DpFaceRecognition.ID).publishValue(open);
    }

    @Override
    public boolean isSupportAIValueAddedService() {
        return skill("aiService");
    }

    @Override
    public boolean isSupportAlertSiren() {
        return dp(DpAlertSiren.ID).isSupport();
    }

    @Override
    public void requestAlertSiren() {
        // The siren is triggered by publishing true; nothing here clears it.
        dp(DpAlertSiren.ID).publishValue(true);
    }

    /** Asks the cloud for the camera's firmware upgrade; the answer is a FIRMWARE_UPGRADE event. */
    @Override
    public void checkFirmwareVersionUpdate() {
        // Without a bean, no request is made and no event is sent.
        if (mDeviceBean == null) {
            return;
        }
        new CameraBusiness().cameraFirmwareVersionCheck(mDeviceBean.getProductId(), mDevId, mDeviceBean.getVerSw(),
                new Business.ResultListener<CameraFirmwareVersionBean>() {
                    @Override
                    public void onFailure(BusinessResponse response, CameraFirmwareVersionBean bean, String apiName) {
                        // The response's error code is already text, so sendFailEvent is called
                        // directly rather than through fail.
                        CameraEventSender.sendFailEvent(mDevId, ACTION.FIRMWARE_UPGRADE, SUB_ACTION.REQUEST_STATUS,
                                response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, CameraFirmwareVersionBean bean, String apiName) {
                        success(ACTION.FIRMWARE_UPGRADE, SUB_ACTION.REQUEST_STATUS, bean);
                    }
                });
    }
}
