/*
 * Model for the camera control board under the video. At construction it builds a preview list and
 * a playback list of panel functions from the camera's capabilities. On request it turns them into
 * ControlFuncBean lists, with each entry's status decided by recording, connection, playback,
 * SD-card and calendar state. Clicks go to the first function whose ID ends the click type, which
 * then acts through the handler. Camera notifications become handler messages, and a successful
 * playback start sets mBackPlayed, which gates the playback controls from then on.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.model.BaseCameraModel;
import android.content.Context;
import android.view.SurfaceView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.newui.func.panel.BulbFunc;
import com.tuya.smart.camera.newui.func.panel.CloudStorageFunc;
import com.tuya.smart.camera.newui.func.panel.CutFunc;
import com.tuya.smart.camera.newui.func.panel.IPanelFunc;
import com.tuya.smart.camera.newui.func.panel.MonitorCheckFunc;
import com.tuya.smart.camera.newui.func.panel.PlaybackDateFunc;
import com.tuya.smart.camera.newui.func.panel.PtzFunc;
import com.tuya.smart.camera.newui.func.panel.RecordFunc;
import com.tuya.smart.camera.newui.func.panel.TalkFunc;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class ControlBoardModel extends BaseCameraModel implements IControlBoardModel {

    /**
     * Message codes for the UI handler. MSG_SHOW_PTZ, MSG_SHOW_CALENDAR and MSG_GOTO_CLOUD are
     * passed to the panel functions built below.
     */
    public static final int MSG_SHOW_PTZ = 91290;
    public static final int MSG_SHOW_CALENDAR = 91291;
    public static final int MSG_GOTO_CLOUD = 91292;
    public static final int MSG_TALK_BACK_CLICK = 91293;
    public static final int MSG_RECORD_CLICK = 91294;
    public static final int MSG_SNAP_CLICK = 91295;
    public static final int MSG_PTZ_CLICK = 91296;

    public static final int MSG_GOTO_MOTION_MONITOR_ACTIVITY = 91297;

    public static final int MSG_BULB_CLICK = 91298;

    private List<IPanelFunc> mPreviewFuncList;
    private List<IPanelFunc> mPlaybackFuncList;
    /**
     * Set true by the first successful playback START notification and never cleared in this
     * class.
     */
    private boolean mBackPlayed;

    public ControlBoardModel(Context context, SafeHandler safeHandler,String devID) {
        super(context, devID, safeHandler);

        // Capabilities are read once here. Both init methods clear and refill their list, so
        // calling them again rebuilds it rather than duplicating entries.
        initPreviewList();
        initPlaybackList();

    }

    /**
     * Insertion order is display order: motion monitor if supported, talk, PTZ if supported,
     * record, cut, bulb if supported. For example, a camera with PTZ only gets Talk, Ptz, Record,
     * Cut.
     */
    private void initPreviewList() {
        if (mPreviewFuncList == null) {
            mPreviewFuncList = new ArrayList<>();
        } else {
            mPreviewFuncList.clear();
        }

        if (mTuyaSmartCamera.isSupportMotionMonitor()) {
            mPreviewFuncList.add(new MonitorCheckFunc(mTuyaSmartCamera));
        }

        mPreviewFuncList.add(new TalkFunc(mTuyaSmartCamera));

        if (mTuyaSmartCamera.isSupportPTZ()) {
            mPreviewFuncList.add(new PtzFunc(mTuyaSmartCamera, MSG_SHOW_PTZ));
        }

        mPreviewFuncList.add(new RecordFunc(mTuyaSmartCamera));

        mPreviewFuncList.add(new CutFunc(mTuyaSmartCamera));

        if (mTuyaSmartCamera.isSupportBulb()) {
            mPreviewFuncList.add(new BulbFunc(mTuyaSmartCamera));
        }
    }

    /**
     * Playback order: date picker, record, cut, then cloud storage if supported. Record and cut
     * are separate instances from the preview ones, so statuses set here do not affect the preview
     * list.
     */
    private void initPlaybackList() {
        if (mPlaybackFuncList == null) {
            mPlaybackFuncList = new ArrayList<>();
        } else {
            mPlaybackFuncList.clear();
        }

        mPlaybackFuncList.add(new PlaybackDateFunc(mTuyaSmartCamera, MSG_SHOW_CALENDAR));

        mPlaybackFuncList.add(new RecordFunc(mTuyaSmartCamera));
        mPlaybackFuncList.add(new CutFunc(mTuyaSmartCamera));

        if (mTuyaSmartCamera.isSupportCloudStorage()) {
            mPlaybackFuncList.add(new CloudStorageFunc(mTuyaSmartCamera, MSG_GOTO_CLOUD));
        }
    }

    /**
     * Sets each function's status in place, then collects its bean. The list is rebuilt on every
     * call, so a status reflects state only at call time. Recording takes precedence over
     * everything else. With isRecording false and currentP2PState -1 as defined here, preview
     * gives all UN_SELECT. Playback before any playback start gives the date picker UN_SELECT and
     * the rest UN_ENABLE. After a start, SD-card status NO_SDCARD disables everything; otherwise,
     * because isCalendarDate returns false, cloud storage and date are UN_SELECT and record and
     * cut are UN_ENABLE.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> funcs, boolean preview) {
        List<ControlFuncBean> list = new ArrayList<>();
        if (preview) {
            // While recording, every function except RecordFunc is disabled. RecordFunc keeps
            // whatever status it already had, so it can still be used to stop recording.
            if (isRecording()) {
                for (IPanelFunc func : funcs) {
                    if (!(func instanceof RecordFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    list.add(func.getControlBean());
                }
                return list;
            }
            // P2P states 4 and 6 disable every preview function. currentP2PState here returns -1,
            // so the else branch is taken.
            if (currentP2PState () == 4 || currentP2PState() == 6) {
                for (IPanelFunc func : funcs) {
                    func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    list.add(func.getControlBean());
                }

            } else {
                for (IPanelFunc func : funcs) {
                    func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                    list.add(func.getControlBean());
                }
            }

        } else {
            if (isRecording()) {
                for (IPanelFunc func : funcs) {
                    if (!(func instanceof RecordFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    list.add(func.getControlBean());
                }
                return list;
            }
            // Before playback has started, only the date picker can be used to pick a day.
            if (!isBackPlaying()) {
                for (IPanelFunc func : funcs) {
                    func.setStatus(func instanceof PlaybackDateFunc ? ControlFuncBean.STATUS.UN_SELECT : ControlFuncBean.STATUS.UN_ENABLE);
                    list.add(func.getControlBean());
                }
            } else {
                // When a day is playing but no SD card is reported, all playback controls are
                // disabled.
                if (NO_SDCARD == stateSDCard()) {
                    for (IPanelFunc func : funcs) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        list.add(func.getControlBean());
                    }
                } else {
                    if (!isCalendarDate()) {
                        for (IPanelFunc func : funcs) {
                            func.setStatus(func instanceof CloudStorageFunc || func instanceof PlaybackDateFunc
                                    ? ControlFuncBean.STATUS.UN_SELECT : ControlFuncBean.STATUS.UN_ENABLE);
                            list.add(func.getControlBean());
                        }
                    } else {
                        for (IPanelFunc func : funcs) {
                            func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                            list.add(func.getControlBean());
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        return generateControlBeanList(mPreviewFuncList, true);
    }

    @Override
    public List<ControlFuncBean> getPlaybackFuncList() {
        return generateControlBeanList(mPlaybackFuncList, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFuncClick(String type) {
        // The preview list comes first, so when both lists hold a function with the same ID, such
        // as record or cut, the preview instance handles the click. The first match returns; no
        // match does nothing, and a null type throws.
        List<IPanelFunc> list = new ArrayList<>();
        list.addAll(mPreviewFuncList);
        list.addAll(mPlaybackFuncList);
        for (IPanelFunc func : list) {
            if (type.endsWith(func.getID())) {
                func.onOperate(type, mHandler);
                return;
            }
        }

    }

    @Override
    public void play(SurfaceView mSurfaceView, String mode) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void playMonitor(SurfaceView mSurfaceView) {
        mTuyaSmartCamera.startPreview();
    }

    @Override
    public void stopPlayMonitor() {
        mTuyaSmartCamera.stopPreview();
    }

    @Override
    public void startTalkBack() {
    	mTuyaSmartCamera.startAudioTalk();
    }

    @Override
    public void stopTalkBack() {

    }

    @Override
    public void startVideoRecord(String fileName, String label) {

    }

    @Override
    public void stopVideoRecord() {
        mTuyaSmartCamera.stopRecordLocalMp4();
    }

    @Override
    public void snapShoot(String fileName, String label) {

    }

    @Override
    public void operateBulb() {
    	// Toggles by sending the opposite of the current bulb state. The result comes back as a
    	// BULB notification.
    	mTuyaSmartCamera.enableBulbSwitch(!isBulbOpen());
    }

    @Override
    public void backDataInquiryByDay(int year, int month, int day) {

    }

    @Override
    public void addRecordTimeCount() {

    }

    @Override
    public boolean isMonitoring() {
        return true;
    }

    @Override
    public boolean isTalkBacking() {
        return mTuyaSmartCamera.isTalking();
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isBackPlaying() {
        // Until a day has been played back, playback controls other than the date picker are disabled.
        return mBackPlayed;
    }

    /**
     * Fixed at -1, which matches neither 4 nor 6 as tested in generateControlBeanList.
     */
    public int currentP2PState() {
        return -1;
    }

    @Override
    public String getCurrentRecordTime() {
        return null;
    }

    @Override
    public List<TimePieceBean> getBackDataTimePiece(String day) {
        return null;
    }

    @Override
    public void requestCurrentBackDataTime() {

    }

    @Override
    public void requestWifiSignal() {

    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isCalendarDate() {
        return false;
    }

    private boolean isBulbOpen() {
    	return mTuyaSmartCamera.isBulbOpen();
    }
    
    @Override
    public int stateSDCard() {
    	// 5 stands for "no SD card" whenever the status is unsupported or unknown
    	if(mTuyaSmartCamera.isSupportSDcardStatus()) {
    		Object value = mTuyaSmartCamera.getSDCardStatusValue();
    		// The instanceof test is already false for null. A non-Integer value falls back to
    		// NO_SDCARD as well.
    		return (value != null && value instanceof Integer)?(Integer) value:NO_SDCARD;
    	}
    	return NO_SDCARD;
    }

    @Override
    public boolean isCurrentDataBackDataStart(int year, int month, int day) {
        return false;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // Unlike CloudPlatformModel, the base handler is not called first and there is no isFront
        // check. Actions not listed are ignored.
        switch (cameraNotifyModel.getAction()) {
            case CONNECT:
            	connectEventDeal(cameraNotifyModel);
                break;
            case PREVIEW:
            	previewEventDeal(cameraNotifyModel);
                break;
            case RECORD:
            	recordEventDeal(cameraNotifyModel);
                break;
            case PLAYBACK_DATA:
            	playbackEventDeal(cameraNotifyModel);
                break;
            case MUTE_SET:
                mHandler.sendEmptyMessage(MSG_MUTE);
                break;
            case TALK:
            	talkEventDeal(cameraNotifyModel);
                break;
            case BULB:
            	parseBulbSignal(cameraNotifyModel);
                break;
        }
    }

    private void connectEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_SUCCESS));
                break;
            case 2:
                // Connection failure is posted without the error message.
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_FAIL));
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (cameraNotifyModel.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_SUCCESS));
                    break;
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_FAIL));
                    break;
            }
        }


    }

    private void playbackEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            // On failure, obj is cast to String and passed as the error code; a non-String obj
            // would throw ClassCastException here.
            case REQUEST_DAY_DATE:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        resultSuccess(MSG_DATA_DATE_BY_DAY_SUCC,cameraNotifyModel.getObj());
                        break;
                    case 2:
                        resultError(MSG_DATA_DATE_BY_DAY_FAIL, (String) cameraNotifyModel.getObj(), cameraNotifyModel.getErrorMsg());
                        break;
                }
                break;
            case START:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        // Set before the message is posted, so a later generateControlBeanList
                        // call already treats playback as started.
                        mBackPlayed = true;
                        resultSuccess(MSG_VIDEO_PLAY, cameraNotifyModel.getObj());
                        break;
                    case 2:
                        // Failure is reported with a fixed empty code and the fixed text "play
                        // error", not the event's own error data.
                        resultError(MSG_VIDEO_PLAY_FAIL, "", "play error");
                        break;
                }
                break;
            case RESUME:
                // Only a successful resume posts a message; it reuses MSG_VIDEO_PLAY with no obj.
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(MSG_VIDEO_PLAY);
                        break;
                }
                break;
            case PAUSE:
                if (1 == cameraNotifyModel.getStatus()) {
                    mHandler.sendEmptyMessage(MSG_VIDEO_PAUSE);
                }
                break;
        }
    }

    private void recordEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(MSG_VIDEO_RECORD_BEGIN);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(MSG_VIDEO_RECORD_FAIL);
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        // The stop-success message forwards the event's obj. A failed stop posts
                        // nothing.
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_RECORD_OVER, cameraNotifyModel.getObj()));
                        break;
                    case 2:
                        break;
                }
                break;
        }
    }

    private void talkEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        // Talk start and stop are reported as empty messages; a failed stop posts
                        // nothing.
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_BEGIN);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_FAIL);
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_OVER);
                        break;
                    case 2:
                        break;
                }
                break;
        }
    }

    private void parseBulbSignal(CameraNotifyModel cameraNotifyModel) {
        // Only SET_STATUS events are handled. On success, the bulb state is read back from the
        // camera, not taken from the event.
        if(cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.SET_STATUS) {
	        switch (cameraNotifyModel.getStatus()) {
	            case 1:
	                resultSuccess(MSG_BULB_OPERATE_SUCC, isBulbOpen());
	                break;
	            case 2:
	                resultError(MSG_BULB_OPERATE_FAIL, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
	                break;
	        }
        }
    }
}
