/*
 * Runs an SD-card playback screen for a camera. View actions and calendar picks come into the
 * presenter, which calls the playback model; the model reports results as Handler messages, and
 * handleMessage routes them to small handlers that update the view. onResume checks, in order,
 * whether the device is online, asleep or needs a wireless wake, and the SD-card state, before it
 * asks for the current day's recordings. A successful day query starts playback from the current
 * time piece, or from the first piece of that day. onPause stops recording and playback, saves the
 * mute state and disconnects, and onDestroy drops all pending messages.
 */
package com.tuya.smart.camera.newui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.factory.base.presenter.CameraBasePresenter;
import com.tuya.smart.camera.newui.model.INewUICameraPlaybackModel;
import com.tuya.smart.camera.newui.model.NewUICameraPlaybackPanelModel;
import com.tuya.smart.camera.newui.view.ICameraPlaybackView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.cmera.uiview.calendar.Calendar;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;
import java.util.Map;

import unnamed.PermissionUtil;
import unnamed.ToastUtil;

public class CameraPlaybackPanelPresenter extends CameraBasePresenter {
    private static final String TAG = "CameraPlaybackPanelPresenter";
    /**
     * Set to true only by wakeUpTimeOutCallBack, when the wake-up timeout message fires.
     */
    boolean wakeUpFail = false;
    private Context mContext;
    private ICameraPlaybackView mView;
    private INewUICameraPlaybackModel mModel;
    private static final int FULL_PERCENT = 100;
    /**
     * Milliseconds to wait for a wireless wake before showing the wake failure. The timer is
     * cancelled by handleWakeUp or by MSG_WIRELESS_AWAKE_OPERATE_FAIL.
     */
    private static final int WAITING_WAKE_UP_DELAY_TIME = 10000;
    private boolean isPortrait = true;
    /**
     * When true, a failed mute message shows no toast. onResume and onPause set it for mute
     * changes they trigger themselves, and setMuteValue clears it for changes the user asks for.
     */
    private boolean muteNoToast = false;
    /**
     * Interval for polling SD format progress. After a failed progress report the interval is six
     * times this, 6000 ms.
     */
    private static final int MESSAGE_DELAY_SHORT = 1000;
    private ProgressView mProgressView;
    /**
     * Local message id that this presenter only sends to itself; handleMessage answers it by
     * asking the model for the format percent.
     */
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    /**
     * Passed to ProgressView.setProgress with each new format percent.
     */
    private static final int TIME_SPACE = 150;

    /**
     * Overdue days are ignored. Any other day becomes the selected day, its text goes to the view,
     * and its recordings are queried.
     */
    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {
        @Override
        public void onSingleChoose(int year, int month, int day, boolean overdue, int column, int row) {
            L.d(TAG, "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + overdue);
            if (!overdue) {
                calendarManager.chooseDay(year, month, day);
                mView.updateDayText(calendarManager.getSelectedDayText());
                chooseCalenderData(calendarManager.getSelectedDay());
            }
        }
    };

    /**
     * Month navigation sets the calendar to loading and then calls queryCalendData. Loading is
     * cleared there on a cache hit, or later in handlePlaybackMonth when MSG_DATA_DATE arrives.
     */
    private CalendarManager.OnCalenderOperateListener mOnCalenderOperateListener = new CalendarManager.OnCalenderOperateListener() {
        @Override
        public void onPreMonthClick(int year, int month) {
            calendarManager.setLoading(true);
            queryCalendData(year, month);
        }

        @Override
        public void onNextMonthClick(int year, int month) {
            calendarManager.setLoading(true);
            queryCalendData(year, month);
        }

        // Jumps to today. The day query goes through chooseCalenderData, so the success handler
        // starts today's first piece.
        @Override
        public void onTodayClick() {
            calendarManager.setLoading(true);
            mView.updateDayText(calendarManager.getTodayText());
            chooseCalenderData(calendarManager.getToday());
        }

        @Override
        public void cancel() {

        }
    };

    @Override
    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    @Override
    public String getDevId() {
        return mModel.getDevId();
    }

    @Override
    public String getProductId() {
        return mModel.getProductId();
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * While recording, checkRecordingAction shows its dialog and nothing is loaded. Otherwise any
     * non-empty month cache is shown at once; an empty cache starts a query for the calendar's
     * current month, answered by MSG_DATA_DATE.
     */
    public void calendManagerShow() {
        if (!checkRecordingAction()) {
            Map<String, List<String>> backDataCache = mModel.getBackDataCache();
            if (backDataCache != null && backDataCache.size() != 0) {
                calendarManager.setLoading(false);
                calendarManager.updateRecordDays(backDataCache);
            } else {
                calendarManager.setLoading(true);
                mModel.backDataInitInquiryByMonth(calendarManager.getCurrentYear(), calendarManager.getCurrentMonth());
            }
        }
    }

    /**
     * Marks a day query that the user started by picking a day. The success handler then drops the
     * current time piece, so playback starts at the new day's first piece instead of resuming the
     * old one. Both the success and failure handlers clear it.
     */
    private boolean isChangeDayData = false;

    /**
     * The calendar's day string is handed to the model as the day to query. The answer arrives as
     * MSG_DATA_DATE_BY_DAY_SUCC or MSG_DATA_DATE_BY_DAY_FAIL.
     */
    public void chooseCalenderData(String time) {
        isChangeDayData = true;
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mModel.backDataInquiryByDay(time, true);
    }

    private CalendarManager calendarManager;

    /**
     * The model gets mHandler, so its asynchronous results come back through handleMessage. The
     * calendar listeners are attached after init.
     */
    public CameraPlaybackPanelPresenter(Context context, String devId, ICameraPlaybackView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new NewUICameraPlaybackPanelModel(context, mHandler, devId);
        calendarManager = new CalendarManager(context);
        calendarManager.init();
        calendarManager.setOnChooseListener(mOnChooseListener);
        calendarManager.setOnCalenderOperateListener(mOnCalenderOperateListener);
    }


    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
    }


    /**
     * A sleeping device gets a wake request; otherwise the full onResume check sequence runs
     * again.
     */
    public void doRetry() {
        if (mModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            onResume();
        }
    }


    /**
     * Shared devices cannot be woken, so they only get a toast. Otherwise sleep is turned off on
     * the device, and the result comes back as messages.
     */
    public void deviceSleepClick() {
        if (mModel.isShare()) {
            mView.showToast(R.string.ipc_errmsg_awaken_without, -1);
            return;
        }
        mView.showVideoLoading(1, R.string.ipc_status_awake);
        mModel.enableDeviceSleep(false);
    }

    /**
     * The play mode is set to PLAYBACK before the model resumes, because handleConnect ignores
     * connect results in any other mode.
     */
    public void onResume() {
        muteNoToast = true;
        mModel.setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
        mModel.onResume();
        if (mModel.isOnline()) {
            if (mModel.isDeviceSleep()) {
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                return;
            }
            // Wireless wake is used only when the device supports it, is not yet awake and is not
            // connected. Controls stay disabled until the wake succeeds, fails or times out.
            if (mModel.isSupportWirelessWake() && !mModel.isWirelessWake() && !mModel.isConnect()) {
                mView.showVideoLoading(1, R.string.ipc_status_awake);
                mModel.enableWirelessWake();
                mView.allControllerBtnEnableState(false);
                L.d("TuyaCameraPlayer","wakeup --------------");
                // wake-up timeout
                mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_WAITING_WAKE_UP, WAITING_WAKE_UP_DELAY_TIME);
            } else {
                // Only EXIST_SDCARD goes on to query recordings. ERROR_SDCARD also offers the
                // format dialog, and a state matching none of the four constants leaves the UI
                // unchanged.
                int stateSDCard = mModel.stateSDCard();
                if (IPanelModel.EXIST_SDCARD == stateSDCard) {
                    if (mModel.isConnect()) {
                        mView.showVideoLoading(1, R.string.ipc_status_stream);
                        mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);
                    } else {
                        // The error is shown first, then connect() replaces it with a connecting
                        // status; MSG_CONNECT later triggers the day query.
                        mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                        connect();
                    }
                } else if (IPanelModel.FORMATTING_SDCARD == stateSDCard) {
                    mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_sdcard_format);
                } else if (IPanelModel.NO_SDCARD == stateSDCard) {
                    mView.errorByNoSdcardCameraPlaybackUI();
                } else if (IPanelModel.ERROR_SDCARD == stateSDCard) {
                    mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
                    mView.showFormatSDCardDialog();
                }
            }
        } else {
            mView.noDeviceOnline();
        }
    }

    /**
     * Saves the mute state for resumeLastMute. The value is 0 when sound was on (setMuteValue is
     * then called for the current mode) and 1 when it was already muted. Playback is stopped only
     * when its state is neither NONE nor OVER. disconnect runs last.
     */
    public void onPause() {
        muteNoToast = true;
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        if (!mModel.isMuting()) {
            mModel.setPlaybackLastMuteValue(0);
            mModel.setMuteValue(playMode());
        } else {
            mModel.setPlaybackLastMuteValue(1);
        }
        int playState = mModel.playbackState();
        if (playState != IPanelModel.NONE && playState != IPanelModel.OVER) {
            mModel.stopPlayback();
        }
        mModel.onPause();
        disconnect();
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    /**
     * Builds the cache key from the year and a two-digit month: month 7 gives the year followed by
     * "07", and month 12 gives the year followed by "12". If the cache is empty or has no days for
     * that key, the model is queried; a hit pushes the whole cache to the calendar and clears
     * loading.
     */
    private void queryCalendData(int year, int month) {
        Map<String, List<String>> backDataCache = mModel.getBackDataCache();
        String date = String.valueOf(year);
        date = month < 10 ? date + "0" + String.valueOf(month) : date + String.valueOf(month);
        if (backDataCache == null || backDataCache.size() == 0) {
            mModel.backDataInitInquiryByMonth(year, month);
        } else {
            List<String> cacheDays = backDataCache.get(date);
            if (cacheDays == null || cacheDays.size() == 0) mModel.backDataInitInquiryByMonth(year, month);
            else {
                calendarManager.setLoading(false);
                calendarManager.updateRecordDays(backDataCache);
            }
        }
    }

    /**
     * Any orientation other than portrait, including an undefined one, counts as landscape.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
        mView.screenViewConfigurationChanged(isPortrait);
    }

    /**
     * Toggles only from PLAY or PAUSE; other states are ignored. The button is refreshed when
     * MSG_VIDEO_PAUSE arrives.
     */
    public void cameraPlaybackPauseOrResume() {
        if (mModel.playbackState() == IPanelModel.PLAY) {
            mModel.playbackPause();
        } else if (mModel.playbackState() == IPanelModel.PAUSE) {
            mModel.playbackResume();
        }
    }

    /**
     * The loading status is shown before the connection check, so when disconnected the error UI
     * replaces it. A null piece on a live connection leaves the loading status showing.
     */
    public void backVideoSeek(TimePieceBean timePieceBean) {
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        if (mModel.isConnect()) {
            if (timePieceBean != null) mModel.seekBackVideo(timePieceBean);
        } else {
            L.d(TAG, "p2p connect failure");
            mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    /**
     * Cancels a photo-dismiss that dismissPhotoDelay scheduled.
     */
    public void dismissPhotoHandle() {
        mHandler.removeMessages(IPanelModel.MSG_DISMISS_PHOTO);
    }

    private void handleDissmissPhoto() {
        mView.dissmissPhoto();
    }

    /**
     * Schedules MSG_DISMISS_PHOTO, which handleMessage routes to handleDissmissPhoto.
     */
    public void dismissPhotoDelay(long delay) {
        mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_DISMISS_PHOTO, delay);
    }

    public void connect() {
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mModel.connect();
    }

    public void disconnect() {
        mModel.disconnect();
    }


    /**
     * Returns true while recording and shows a confirmation dialog. Callers treat true as "do not
     * proceed". It returns right away, before the user picks a button. The positive button stops
     * recording; any other button clears the time view's piece data.
     */
    public boolean checkRecordingAction() {
        if (mModel.isRecording()) {

            DialogUtil.createDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopVideoRecord();
                            } else {
                                mView.clearTimeViewPieceData();
                            }
                        }
                    }).show();
            return true;
        }
        return false;
    }

    /**
     * Removing all callbacks and messages keeps a delayed wake timeout or format poll from running
     * after destruction.
     */
    @Override
    public void onDestroy() {
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // The format progress dialog closes with the screen, as its polling ends here.
        if (mProgressView != null) {
            mProgressView.dismiss();
            mProgressView = null;
        }
        super.onDestroy();
    }

    public CameraSdkProvider getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object view) {
        mModel.generateMonitor(view);
    }

    /**
     * Returns the calendar's selected day text, not the model's current playback day.
     */
    public String getCurrentPlaybackDay() {
        return calendarManager.getSelectedDayText();
    }

    /**
     * Tapping the video toggles the toolbar only in landscape and only while not recording.
     */
    public void videoViewClick() {
        if (!isPortrait && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    /**
     * A user-initiated mute change, so a failure will toast.
     */
    public void setMuteValue() {
        muteNoToast = false;
        mModel.setMuteValue(playMode());
    }

    /**
     * Runs only when the storage permission check (request code 10) passes. The file goes under a
     * per-device snapshot path, and the result arrives as MSG_SCREENSHOT.
     */
    public void snapshotClick() {
        if (PermissionUtil.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            String filePath = Constants.recordSnapshotPath(
                    mModel.getDevId());
            mView.startSnapshot();
            mModel.snapShoot(filePath);
        }
    }

    /**
     * Toggles recording after the same permission check. A new recording is named from the current
     * time in milliseconds, and results arrive as MSG_VIDEO_RECORD_BEGIN, _FAIL or _OVER.
     */
    public void handleRecordClick() {
        if (PermissionUtil.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                String filePath = Constants.recordPath(
                        mModel.getDevId());
                mModel.startVideoRecord(filePath, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Each message, handled or not, is also passed to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPanelModel.MSG_CONNECT:
                handleConnect(msg);
                break;
            case IPanelModel.MSG_VIDEO_PLAY:
            case IPanelModel.MSG_VIDEO_PLAY_FAIL:
                handleVideoPlayBack(msg);
                break;
            case IPanelModel.MSG_VIDEO_PLAY_OVER:
                handleVideoPlaybackOver(msg);
                break;
            case IPanelModel.MSG_DATA_DATE:
                handlePlaybackMonth();
                break;
            // Sets the play button from the model's state after a pause or resume.
            case IPanelModel.MSG_VIDEO_PAUSE:
                boolean isPlayStatus = false;
                if (mModel.playbackState() == IPanelModel.PLAY) {
                    isPlayStatus = true;
                }
                mView.updatePlayUIStatus(isPlayStatus);
                break;
            case IPanelModel.MSG_MUTE:
                handleMute(msg);
                break;
            case IPanelModel.MSG_GET_MUTE:
                handlegetMute(msg);
                break;
            case IPanelModel.MSG_WAITING_WAKE_UP:
                L.d(TAG, "wakeUpTimeOutCallBack " + mModel.isWirelessWake());
                wakeUpTimeOutCallBack();
                break;
            case IPanelModel.MSG_WIRELESS_AWAKE_OPERATE_SUCC:
                handleWakeUp();
                break;
            case IPanelModel.MSG_VIDEO_RECORD_BEGIN:
                handleRecordBegin();
                break;
            case IPanelModel.MSG_VIDEO_RECORD_FAIL:
                handleRecordFail();
                break;
            case IPanelModel.MSG_VIDEO_RECORD_OVER:
                handleRecordOver(msg);
                break;
            case IPanelModel.MSG_SCREENSHOT:
                handleMsgSnapShot(msg);
                break;
            case IPanelModel.MSG_DISMISS_PHOTO:
                handleDissmissPhoto();
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_INFO:
                handleCloudVideoInfo(msg);
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_SUCC:
                handlebackDataByDayCallbackSucc(msg);
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_FAIL:
                handlebackDataByDayCallbackFail(msg);
                break;
            case IPanelModel.MSG_WIRELESS_AWAKE_OPERATE_FAIL:
                mHandler.removeMessages(IPanelModel.MSG_WAITING_WAKE_UP);
                mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
                mView.allControllerBtnEnableState(false);
                break;
            case IPanelModel.MSG_GET_CAMERAINFO:
                handleCameraInfo(msg);
                break;
            // One step of the SD format progress poll; the reply arrives as
            // MSG_SD_FROMAT_PERCENT_UPDATE.
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                mModel.requestSDFormatPercent();
                break;
            case IPanelModel.MSG_SD_FORMAT:
                // arg1 == 1 shows the model's message text as a toast. Any other value starts
                // polling the format percent after 1000 ms.
                if (msg.arg1 == 1) {
                    ToastUtil.showToast(mContext, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            case IPanelModel.MSG_SD_FROMAT_PERCENT_UPDATE:
                updateSDFormatCallback(msg);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * arg1 == 0 means the camera info arrived, and a connection is started; otherwise the
     * connect-failure UI is shown.
     */
    private void handleCameraInfo(Message msg) {
        if (msg.arg1 == 0) {
            connect();
        } else {
            mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }


    /**
     * Only arg1 == 0 carries a percent. The first report creates and shows the dialog without
     * setting progress; later reports from 0 to 100 set it. A percent from 0 to 99 schedules the
     * next poll in 1000 ms. 100, or any out-of-range value, closes the dialog and reports success,
     * even on the first report. A nonzero arg1 retries after 6000 ms.
     */
    private void updateSDFormatCallback(Message msg) {
        if (msg.arg1 == 0) {
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            if (mProgressView == null) {
                mProgressView = new ProgressView(mContext);
                mProgressView.setup();
                mProgressView.setTitle(mContext.getString(R.string.pps_formate_sd));
                mProgressView.show();
            } else {
                if (percent >= 0 && percent <= FULL_PERCENT) {
                    mProgressView.setProgress(percent, TIME_SPACE);
                }
            }
            if (percent >= 0 && percent < FULL_PERCENT) {
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
            } else {
                mProgressView.dismiss();
                mProgressView = null;
                ToastUtil.showToast(mContext, R.string.pps_format_succeed);
                mView.showVideoLoading(4, R.string.pps_format_succeed);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT * 6);
        }
    }


    /**
     * When playback ends, any recording is stopped and the end status is shown with the controls
     * off.
     */
    private void handleVideoPlaybackOver(Message msg) {
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        mView.showVideoLoading(4, R.string.ipc_video_end);
        mView.updatePlayUIStatus(false);
        mView.otherControllerBtnEableLiveState(false);
    }

    private void handleCloudVideoInfo(Message msg) {
        // Frame info is ignored unless the model reports isFront, so the ruler and piece play time
        // only move while that holds.
        if (!mModel.isFront()) return;
        // The frame timestamp is in seconds. The 1000L literal makes the millisecond product a
        // long for the ruler.
        TuyaVideoFrameInfo frameInfo = (TuyaVideoFrameInfo) (msg.obj);
        mView.setCurrentTimeInMillisecond(frameInfo.nTimeStamp * 1000L);
        TimePieceBean bean = mModel.getCurrentTimePieceBean();
        if (bean == null) return;
        // Past the current piece's end, the model gives the next piece's index. -1 shows end of
        // video. An empty day list, or an index equal to its size, returns without seeking;
        // otherwise playback seeks to the start of that piece.
        if (frameInfo.nTimeStamp >= bean.getEndTime()) {
            int index = mModel.waitTimePieceListIndexOf();
            if (index != -1) {
                List<TimePieceBean> daysPieceList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
                if (daysPieceList == null || daysPieceList.size() == 0 || index == daysPieceList.size())
                    return;
                bean = daysPieceList.get(index);
                bean.setPlayTime(bean.getStartTime());
                mModel.seekBackVideo(bean);
            } else {
                mView.showVideoLoading(4, R.string.ipc_video_end);
            }
        } else {
            // Still inside the piece, so its play time follows the frame (cast to int).
            bean.setPlayTime((int) frameInfo.nTimeStamp);
        }
    }

    /**
     * A null cache leaves the calendar in its loading state.
     */
    private void handlePlaybackMonth() {
        Map<String, List<String>> backDataCache = mModel.getBackDataCache();
        if (backDataCache != null) {
            calendarManager.setLoading(false);
            calendarManager.updateRecordDays(backDataCache);
        }
    }


    /**
     * Serves both MSG_VIDEO_PLAY and MSG_VIDEO_PLAY_FAIL; arg1 == 0 means success. On success the
     * ruler is set to the current piece's start. On failure any recording is stopped before the
     * error UI is shown.
     */
    private void handleVideoPlayBack(Message msg) {
        mView.hideLoading();
        if (msg.arg1 == 0) {
            mView.showCameraPlaybackUI();
            boolean isPlaying = mModel.playbackState() == IPanelModel.PLAY;
            mView.updatePlayUIStatus(isPlaying);
            List<TimePieceBean> timeDayPiecyList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
            TimePieceBean bean = mModel.getCurrentTimePieceBean();
            if (timeDayPiecyList == null || bean == null) return;
            mView.updateTimerRuler(mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay()), bean.getStartTimeInMillisecond());
        } else {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            }
            mView.errorCameraPlaybackUI(R.string.ipc_status_stream_failed);
        }
    }

    private void resumeLastMute() {
        mModel.resumeMuteValue(playMode(), mModel.getPlaybackLastMuteValue());
    }

    /**
     * Shows the no-records message. The success handler also calls it when the day's list is null
     * or empty.
     */
    private void handlebackDataByDayCallbackFail(Message msg) {
        isChangeDayData = false;
        mView.hideLoading();
        mView.errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records_today);
    }

    /**
     * Uses the model's current piece when there is one; otherwise the day's first piece, set to
     * play from its start. This is what lets a reconnect resume the old piece while a new day
     * starts fresh.
     */
    private void handlebackDataByDayCallbackSucc(Message msg) {
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
            isChangeDayData = false;
        }
        List<TimePieceBean> timeDayPiecyList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
        if (timeDayPiecyList != null && timeDayPiecyList.size() > 0) {
            TimePieceBean bean = mModel.getCurrentTimePieceBean();
            if (bean == null) {
                bean = timeDayPiecyList.get(0);
                bean.setPlayTime(bean.getStartTime());
            }
            mModel.startPlayback(bean);
            mView.updateTimerRuler(timeDayPiecyList, bean.getStartTimeInMillisecond());
            // -1: no mute value saved yet
            if (mModel.getPlaybackLastMuteValue() == -1) {
                getMuteValue();
            } else {
                resumeLastMute();
            }
        } else {
            handlebackDataByDayCallbackFail(msg);
        }
    }

    /**
     * arg1 == 0 means obj holds the saved file path, which is shown as a preview; otherwise a
     * failure toast. The controls are enabled in both cases.
     */
    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        mView.otherControllerBtnEableLiveState(true);
        if (msg.arg1 == 0) {
            String recordResultFilePath = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(recordResultFilePath, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, 1);
        mView.otherControllerBtnEableLiveState(true);
    }

    private void handleRecordBegin() {
        mView.startRecordRefresh();
        mView.otherControllerBtnEableLiveState(false);
    }


    /**
     * Connect results are ignored unless the mode is PLAYBACK. A live connection queries the
     * current day's recordings.
     */
    private void handleConnect(Message msg) {
        if (mModel.mode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);
            } else {
                L.d(TAG, "p2p connect failure");
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
            }
        }
    }


    /**
     * Queries the current day only when an SD card is present.
     */
    private void getplaybackDays() {
        if (IPanelModel.EXIST_SDCARD == mModel.stateSDCard()) {
            mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);
        }
    }

    /**
     * On success obj carries the mute value, which is unboxed to an int.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
        } else {
            if (muteNoToast) return;
            mView.showToast(R.string.fail, 1);
        }
    }

    private void handlegetMute(Message msg) {
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String snapshotFilePath = (String) msg.obj;
            mView.showPhoto(snapshotFilePath, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    /**
     * Cancels the timeout before connecting, so a late MSG_WAITING_WAKE_UP cannot override a
     * successful wake.
     */
    private void handleWakeUp() {
        mHandler.removeMessages(IPanelModel.MSG_WAITING_WAKE_UP);
        L.d(TAG, "mModel.isWirelessWake() " + mModel.isWirelessWake());
        connect();
    }

    /**
     * Shows the wake failure and disables controls; the model's wake request is not cancelled.
     */
    private void wakeUpTimeOutCallBack() {
        wakeUpFail = true;
        mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
        mView.allControllerBtnEnableState(false);
    }
}
