/*
 * Drives an incoming doorbell call screen. A ringtone loops from construction, and the panel model
 * reports camera-info, P2P-connect, playback, mute and talk results as Messages on mHandler, which
 * handleMessage routes to the view. A successful camera-info result triggers connect, a successful
 * connect starts playback, and a successful talk start counts as answering the call. Answering
 * sends an MQTT 308 "accept" event once and starts a repeating "heartbeat" event on beatHandler;
 * hangOff sends "stop". The isAccept flag is shared by these paths and decides whether a reconnect
 * also restarts talk.
 */
package com.tuya.smart.camera.doorbell.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.bean.Mqtt308ParamsBean;
import com.tuya.smart.camera.camerasdk.util.MqttServiceUtils;
import com.tuya.smart.camera.doorbell.model.DoorBellDirectCameraPanelModel;
import com.tuya.smart.camera.doorbell.model.IDoorBellDirectCameraPanelModel;
import com.tuya.smart.camera.doorbell.view.IDoorBellDirectCameraView;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.BellType;
import unnamed.PermissionUtil;
import unnamed.RingtonePlayer;
import unnamed.ToastUtil;

public class DoorBellDirectCameraPresenter extends BasePresenter {

    private Context mContext;
    private String devId;

    private IDoorBellDirectCameraPanelModel mModel;
    private IDoorBellDirectCameraView mView;
    /**
     * Becomes true on the first successful talk start and false only in finishDoorBellCall. While
     * it is true, a P2P reconnect in handleConnect restarts talk, and no second accept event is
     * sent.
     */
    private boolean isAccept;
    /**
     * Created during construction, so it posts to the constructing thread's Looper. It carries
     * only the heartbeat Runnable, which is why hangOff and finishDoorBellCall can clear it with
     * removeCallbacksAndMessages(null).
     */
    private Handler beatHandler = new Handler();

    public boolean isAccept() {
        return isAccept;
    }

    public DoorBellDirectCameraPresenter(Context context, String devId, IDoorBellDirectCameraView view) {
        super(context);
        this.mContext = context;
        this.devId = devId;
        this.mView = view;
        // The model is handed mHandler so that its asynchronous results come back as Messages
        // handled by handleMessage on this presenter.
        this.mModel = new DoorBellDirectCameraPanelModel(context, devId, mHandler);

        // The ringtone starts as soon as the presenter exists, before any camera info or
        // connection; only stopMedia ends it.
        initMedia();
    }

    /**
     * 播放铃声
     */
    private void initMedia() {
        RingtonePlayer.startMediaWithLoop(mContext, true, true, BellType.DOORBELL);
    }

    /**
     * 停止铃声
     */
    public void stopMedia() {
        RingtonePlayer.stopMedia(mContext);
    }

    /**
     * 获取help sdk
     */
    public CameraSdkProvider getSdkProvider() {
        return mModel.getSdkProvider();
    }

    /**
     * 生成p2p画面呈现对象
     *
     * @param obj
     */
    public void generateMonitor(Object obj) {
        mModel.generateMonitor(obj);
    }

    /*===================================================操作===================================================*/

    @Override
    public boolean handleMessage(Message msg) {
        // Codes not listed here get no local handling but still reach super.handleMessage.
        switch (msg.what) {
            case IPanelModel.MSG_CONNECT:// p2p连接回调
                handleConnect(msg);
                break;

            case IPanelModel.MSG_GET_CAMERAINFO:// 获取摄像头信息回调
                handleGetCameraInfo(msg);
                break;

            case IPanelModel.MSG_DOORBELL_PLAY_MONITOR:// 视频播放显示
                handlePlayMonitor(msg);
                break;

            case IPanelModel.MSG_MUTE: {// 静音控制
                handleMute(msg);
                break;
            }
            case IPanelModel.MSG_TALK_BACK_BEGIN: {// 对讲开始 已经准备就绪
                handleSpeak(true);
                break;
            }
            case IPanelModel.MSG_TALK_BACK_FAIL: {// 对讲失败
                handleSpeak(false);
                break;
            }

        }
        return super.handleMessage(msg);
    }

    /**
     * 获取摄像头信息回调处理响应
     *
     * @param msg
     */
    private void handleGetCameraInfo(Message msg) {
        // arg1 carries the result code: ARG1_OPERATE_SUCCESS (0) moves on to the P2P connect, and
        // any other value shows the failure view.
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            connect();
        } else {
            mView.showCameraInfoFailed();
        }
    }

    private void connect() {
        L.d("TuyaCameraPlayer", "connect --------------");

        mView.showCameraInfoConnect();

        mModel.connect();
    }

    /**
     * 连接回调处理响应
     *
     * @param msg
     */
    private void handleConnect(Message msg) {
        // The connect outcome is read from the model's isConnect() rather than from msg, so the
        // Message contents are not used here.
        if (mModel.isConnect()) {
            L.d("TuyaCameraPlayer", "p2p connect success");
            mView.showCameraInfoConnect();

            mModel.startPlay();
            // After a reconnect during an answered call, for example from onResume via doRetry,
            // talk is restarted so the call continues; before answering, only video plays.
            if (isAccept) {
                startTalk();
            }
        } else {
            L.d("TuyaCameraPlayer", "p2p connect failure");

            mView.showCameraInfoFailed();
        }
    }

    /**
     * 视频播放显示
     *
     * @param msg
     */
    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            // isAccept tells the view whether this playback belongs to an answered call or to the
            // ringing preview.
            mView.showCameraPlayView(isAccept);
        } else {
            mView.showCameraInfoFailed();
        }
    }

    /**
     * 手机对讲开关
     *
     * @param success
     */
    private void handleSpeak(boolean success) {
        if (success) {
            //尚未接听时，发送accept指令并开始心跳
            if (!isAccept) {
                // The device's protocol version (getPv) and local key are needed to send the MQTT
                // 308 message. If the device is not in the local cache, no accept or heartbeat is
                // sent, but the call is still marked answered below.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    setMqtt308("accept", deviceBean.getPv(), deviceBean.getLocalKey());
                    sendHeartBeat(deviceBean.getPv(), deviceBean.getLocalKey());
                }
            }
            mModel.unmute();
            mView.showSpeakView(success);

            // Set after the accept is sent, so later talk restarts skip the accept and do not
            // start a second heartbeat loop.
            isAccept = true;
        } else {
            ToastUtil.showToast(mContext, R.string.ipc_video_call_intercom_failed);
        }
    }

    /**
     * 静音开关
     *
     * @param msg
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            int muteState = (int) msg.obj;
        }
        mView.showSpeakerOpera(msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS);
    }

    /**
     * 重试处理入口进程<br/>
     * 1、连接P2P，开始视频直播<br/>
     *
     */
    public void doRetry() {
        // Offline devices are left alone. Otherwise an existing P2P link only restarts playback,
        // while a missing one goes through connect and then MSG_CONNECT.
        if (mModel.isOnline()) {
            // 只在未连接或连接错误状态下重连P2P
            if (mModel.isConnect()) {// P2P已连接
                mModel.startPlay();
            } else {// 重新连接P2P
                connect();
            }
        }
    }

    public void startTalk() {
        // Without record permission, talk is not started. Instead, RECORD_AUDIO is requested with
        // request code 11 and the pps_open_recording rationale, and talk starts only on a later
        // startTalk call.
        if (PermissionUtil.hasRecordPermission()) {
            mModel.startTalk();
        } else {
            PermissionUtil.requestPermission(mContext, Manifest.permission.RECORD_AUDIO,
                    11,
                    R.string.pps_open_recording);
        }
    }

    public void unmute() {
        mModel.unmute();
    }

    /**
     * 发送心跳包，直播,10s发一次
     *
     * @param version p2p version
     * @param localKey p2p localKey
     */
    private void sendHeartBeat(final String version, final String localKey) {
        // post runs the first heartbeat at once. The Runnable then re-posts itself, so heartbeats
        // go out at 0 s, 10 s, 20 s and so on until the handler's callbacks are removed.
        beatHandler.post(new Runnable() {
            @Override
            public void run() {
                setMqtt308("heartbeat", version, localKey);
                beatHandler.postDelayed(this, 10000L);
            }
        });
    }

    /**
     * 挂断接口
     */
    public void hangOff() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            setMqtt308("stop", deviceBean.getPv(), deviceBean.getLocalKey());
        }
        // The heartbeat is cancelled even when the device lookup failed and no stop event was
        // sent.
        beatHandler.removeCallbacksAndMessages(null);
    }

    /**
     * mqtt指令
     *
     * @param command mqtt指令类型(heartbeat 直播心跳包 10s发送一次,
     *                accept 手机端接听操作,stop 手机端结束对话操作)
     * @param version p2p version
     * @param localKey p2p localKey
     */
    private void setMqtt308(String command, String version, String localKey) {
        Mqtt308ParamsBean mqtt308ParamsBean = new Mqtt308ParamsBean();
        // The payload has the fixed type "ac_doorbell" and a data object naming this device and
        // the command, for example event "heartbeat" for each beat.
        mqtt308ParamsBean.setType("ac_doorbell");
        Mqtt308ParamsBean.EventBean eventBean = new Mqtt308ParamsBean.EventBean();
        eventBean.setDevId(devId);
        eventBean.setEvent(command);
        mqtt308ParamsBean.setData(eventBean);


        // fastjson turns the bean into a JSON string, which is sent together with devId, version
        // and localKey through MqttServiceUtils.
        String params = JSON.toJSONString(mqtt308ParamsBean);
        MqttServiceUtils.sendMQTT308Message(devId, version, localKey, params);
    }

    /**
     * Activity生命周期--onResume，onPause<br/>
     *
     */
    public void onResume() {
        // The model is resumed before doRetry checks isOnline and isConnect and possibly
        // reconnects.
        mModel.onResume();

        // 重建P2P连接
        doRetry();
    }

    /**
     * Activity生命周期--onResume，onPause<br/>
     *
     */
    public void onPause() {
        // 停止手机对讲
        if (mModel.isTalking()) {
            // Talk and playback are stopped, and the sound muted, before the model pauses.
            mModel.stopTalk();
        }
        // 静音
        mModel.mute();

        // 停止播放
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        mModel.onPause();
    }

    /**
     * 结束呼叫操作,预览
     *
     */
    public void finishDoorBellCall() {
        //停止多媒体
        stopMedia();
        //断开p2p
        mModel.disconnect();
        // The model is destroyed only after the P2P link has been disconnected.
        mModel.onDestroy();
        // Every way out of the call comes here, so the heartbeat ends with the call.
        beatHandler.removeCallbacksAndMessages(null);
        // After this reset, a later connect treats the call as unanswered, and a new talk start
        // would send accept again and start a fresh heartbeat.
        isAccept = false;
    }

    @Override
    public void onDestroy() {
        stopMedia();

        // Drops pending model messages so none reach the view after destruction; the heartbeat
        // ended in finishDoorBellCall.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /*===================================================操作===================================================*/

}
