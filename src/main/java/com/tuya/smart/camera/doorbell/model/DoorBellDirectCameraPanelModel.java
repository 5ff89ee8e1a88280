/*
 * Drives a doorbell camera panel over a direct P2P connection and turns camera SDK callbacks into
 * handler messages. The constructor looks up the device, picks the SDK provider from its skills,
 * creates the camera and records its starting mute state. connect() fetches P2P parameters from
 * the server through CameraBusiness. While no P2P id is cached, the result is used to create the
 * device on a pool thread; otherwise it is used to connect. Camera events reach onEventMainThread
 * only between onResume and onPause, while the model is registered on the event bus, and they
 * update the talking and playing flags before messages go to mHandler.
 */
package com.tuya.smart.camera.doorbell.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.UPThreadPoolManager;
import com.tuya.smart.camera.camerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.TYCameraManager;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

import unnamed.MessageFactory;

/**
 * 文件描述：不带网关直连设备面板Model实现
 * 功能说明：实现 不带网关直连设备面板功能
 */
public class DoorBellDirectCameraPanelModel extends BaseModel implements CameraNotifyEvent, IDoorBellDirectCameraPanelModel {

    /**
     * Null when the device id is unknown locally or after onDestroy; the getters below then return
     * false or null.
     */
    protected DeviceBean mDeviceBean;

    protected ICameraP2P mTuyaSmartCamera;
    private CameraBusiness mCameraBusiness;
    protected CameraSdkProvider sdkProvider;
    private boolean isTalking;
    private boolean isPlaying;
    /**
     * Cached P2P id. Null means the next connect() creates the device again instead of connecting
     * directly; disconnect() and onDestroy() clear it.
     */
    private String mP2pId = null;
    private String mInitString = null;
    private String mP2pKey = null;
    private String mlocalId = null;
    private String mLocalKey;
    private String mPwd;
    private String token = null;
    private String mP2p3Id = null;
    /**
     * P2P type from the server; -1 until fetched. createDevice acts only for 2, using mP2pId, and
     * for 4, using mP2p3Id.
     */
    private int p2pType = -1;
    private int initialMuteValue;


    public DoorBellDirectCameraPanelModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Without a device bean the panel is closed and no camera is created, so mTuyaSmartCamera
        // stays null and isInitCamera() returns false.
        if (null == mDeviceBean) {
            CameraConstant.finishCamera();
            return;
        }

        Map<String, Object> skills = mDeviceBean.getSkills();
        // A device with no skills at all falls back to TUTK.
        if (null == skills || skills.size() == 0) {
            sdkProvider = CameraSdkProvider.TUTK;
        } else {
            // A p2pType skill of 1 selects TUTK and any other value, or none, selects TUYA.
            if (Integer.valueOf(1).equals(skills.get(P2PTYPE))) {
                sdkProvider = CameraSdkProvider.TUTK;
            } else {
                sdkProvider = CameraSdkProvider.TUYA;
            }
        }

        mTuyaSmartCamera = TYCameraManager.generateTYCamera();
        mTuyaSmartCamera.init(mDeviceBean.getDevId());
        mCameraBusiness = new CameraBusiness();
        // Records the mute state at construction. mute() compares against this value to decide
        // whether to change anything.
        initialMuteValue = mTuyaSmartCamera.getMute(null);

    }


    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // In the sub-handlers, status 1 means success and 2 means failure, and other statuses are
        // ignored. A SESSION event is always reported as a failed connection carrying the error
        // message.
        switch (model.getAction()) {
            case CONNECT:
                connectEventDeal(model);
                break;
            case SESSION:
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, model.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(model);
                break;
            case MUTE_SET:
                muteSetEventDeal(model);
                break;
            case TALK:
                talkEventDeal(model);
                break;
            default:
                break;
        }
    }

    @Override
    public void generateMonitor(Object view) {
        mTuyaSmartCamera.generateCameraView(view);
    }

    @Override
    public void connect() {
        // The first call fetches info and creates the device. Once mP2pId is cached, later calls
        // fetch fresh info and connect directly.
        requestCameraInfo(mP2pId == null);
    }

    @Override
    public void disconnect() {
        if (null != mTuyaSmartCamera) {
            // mP2pId is cleared only when a connection was active, so the next connect() goes
            // through device creation again.
            if (mTuyaSmartCamera.isConnecting()) {
                mTuyaSmartCamera.disconnect();
                mP2pId = null;
            }

        }
    }

    @Override
    public CameraSdkProvider getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public boolean isOnline() {
        if (null != mDeviceBean) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public boolean isShare() {
        if (null != mDeviceBean) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    @Override
    public boolean isConnect() {
        return mTuyaSmartCamera.isConnecting();
    }

    @Override
    public boolean isInitCamera() {
        // False only when the constructor returned early because the device was not found.
        return mTuyaSmartCamera != null;
    }

    @Override
    public String getDeviceName() {
        if (null != mDeviceBean) {
            return mDeviceBean.getName();
        }
        return null;
    }

    @Override
    public String getProductId() {
        if (null != mDeviceBean) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public String getDevId() {
        if (null != mDeviceBean) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (null != mDeviceBean) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public void onPause() {
        // Until onResume registers the model again, camera events are not received, so isTalking
        // and isPlaying do not follow changes made in the meantime.
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * 请求服务器地址信息
     */
    private void requestCameraInfo(final boolean isNeedCreateDevice) {
        mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(), new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CameraInfoBean bizResult, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_FAIL));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraInfoBean bizResult, String apiName) {
                // Only the TUYA provider is handled; for TUTK a successful response changes
                // nothing and sends no message.
                if (sdkProvider == CameraSdkProvider.TUYA) {
                    if (bizResult == null || bizResult.getP2pConfig() == null) {
                        // A missing config is reported only for an online device; for an offline
                        // device it ends without any message.
                        if (isOnline()) {
                            mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_FAIL));
                        }
                        return;
                    }

                    if (bizResult.getP2pId() != null) {
                        // The server may return several ids separated by commas, and only the
                        // first is kept: "a,b" gives "a".
                        mP2pId = bizResult.getP2pId().split(",")[0];
                    }

                    mP2p3Id = bizResult.getId();
                    p2pType = bizResult.getP2pSpecifiedType();
                    mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                    mInitString = bizResult.getP2pConfig().getInitStr();
                    mP2pKey = bizResult.getP2pConfig().getP2pKey();
                    if (null != bizResult.getP2pConfig().getIces()) {
                        token = bizResult.getP2pConfig().getIces().toString();
                    }
                    // Joins the init string and the P2P key with a colon, so createDevice receives
                    // both: init "x" and key "k" give "x:k".
                    mInitString += ":" + mP2pKey;
                    mLocalKey = mDeviceBean.getLocalKey();
                    mPwd = bizResult.getPassword();
                    if (isNeedCreateDevice) {
                        // createDevice only queues work on the thread pool, so the success message
                        // below is sent before the device has actually been created.
                        createDevice();

                        if (isOnline()) {
                            mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_SUCCESS));
                        }

                    } else {
                        // Uses the refreshed password, local key and ICE token without creating
                        // the device again.
                        mTuyaSmartCamera.connect(mP2pId, mPwd, mLocalKey, token, mDeviceBean.getPv());
                    }
                }

            }
        });
    }

    /**
     * 创建设备使用
     */
    private void createDevice() {
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Returns without any message when a required value is empty, so the panel gets no
                // failure notice from this path.
                if (2 == p2pType) {
                    if (TextUtils.isEmpty(mP2pId)
                            || TextUtils.isEmpty(mInitString)) {
                        return;
                    }
                    mTuyaSmartCamera.createDevice(mP2pId, mInitString, p2pType, mlocalId);
                } else if (4 == p2pType) {
                    if (TextUtils.isEmpty(mP2p3Id)) {
                        return;
                    }
                    mTuyaSmartCamera.createDevice(mP2p3Id, mInitString, p2pType, mlocalId);
                }
            }
        });
    }


    /**
     * 连接事件处理
     */
    private void connectEventDeal(CameraNotifyModel model) {
        switch (model.getStatus()) {
            case 2:
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, model.getErrorMsg()));
                break;
            case 1:
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_SUCCESS));
                break;
            default:
                break;
        }
    }

    /**
     * 视频事件处理
     */
    private void previewEventDeal(CameraNotifyModel model) {
        if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (model.getStatus()) {
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_DOORBELL_PLAY_MONITOR, ARG1_OPERATE_FAIL));
                    break;
                case 1:
                    isPlaying = true;
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_DOORBELL_PLAY_MONITOR, ARG1_OPERATE_SUCCESS));
                    break;
                default:
                    break;
            }
        } else if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            // Only a successful stop clears isPlaying, and no message is sent for stop events.
            switch (model.getStatus()) {
                case 1:
                    isPlaying = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 对讲事件处理
     */
    private void talkEventDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case START:
                switch (model.getStatus()) {
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_FAIL);
                        break;
                    case 1:
                        isTalking = true;
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_BEGIN);
                        break;
                    default:
                        break;
                }
                break;
            case STOP:
                // Both a successful and a failed stop end the talk from the panel's view and send
                // the same message.
                switch (model.getStatus()) {
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_OVER);
                        break;
                    case 1:
                        isTalking = false;
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_OVER);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置声音处理
     */
    private void muteSetEventDeal(CameraNotifyModel model) {
        if (model.getStatus() == 1) {
            // On success the payload must be an Integer holding the resulting mute value; it is
            // forwarded as the message object.
            int muteResult = (int) model.getObj();
            mHandler.sendMessage(MessageFactory.createMessage(MSG_MUTE, ARG1_OPERATE_SUCCESS, muteResult));

        } else {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_MUTE, ARG1_OPERATE_FAIL));
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void startPlay() {
        mTuyaSmartCamera.startPreview();
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {
        mTuyaSmartCamera.stopPreview();
    }

    /**
     * 开始对讲
     */
    @Override
    public void startTalk() {
        mTuyaSmartCamera.startAudioTalk();
    }

    /**
     * 停止对讲
     */
    @Override
    public void stopTalk() {
        mTuyaSmartCamera.stopAudioTalk();
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    /**
     * 是否正在播放
     */
    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Turns the sound on.
     */
    @Override
    public void unmute() {
        // Skips the SDK call when the sound is already on.
        if (mTuyaSmartCamera.getMute(null) != ICameraP2P.UNMUTE) {
            mTuyaSmartCamera.setMute(null, ICameraP2P.UNMUTE);
        }
    }

    /**
     * Mutes the sound again.
     */
    @Override
    public void mute() {
        // Only undoes a change made since construction. If the camera started muted and unmute()
        // turned the sound on, this mutes it again. If it started unmuted, the sound is left on.
        if (initialMuteValue != mTuyaSmartCamera.getMute(null)) {
            if (mTuyaSmartCamera.getMute(null) != ICameraP2P.MUTE) {
                mTuyaSmartCamera.setMute(null, ICameraP2P.MUTE);
            }
        }
    }

    /**
     * 销毁资源
     */
    @Override
    public void onDestroy() {
        // Clearing mP2pId means any later connect begins with device creation. Camera teardown
        // goes through the manager singleton rather than through mTuyaSmartCamera.
        mDeviceBean = null;
        mP2pId = null;
        mInitString = null;
        if (null != mCameraBusiness) {
            mCameraBusiness.onDestroy();
        }
        TYCameraManager.getInstance().onDestroyTYCamera();
    }

}
