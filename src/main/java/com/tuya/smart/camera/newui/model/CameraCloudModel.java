/*
 * Drives playback of cloud-stored video for one camera device. It prepares the cloud device,
 * fetches a day's time ranges and the timeline of recorded pieces, then starts, pauses, resumes
 * and stops playback, local recording, snapshots and mute through the camera object inherited from
 * BaseCameraModel. Most outcomes come back as messages posted to the SafeHandler given to the
 * constructor, not as return values, so the UI reacts in handler callbacks. Network queries go
 * through CameraBusiness on RxJava schedulers, and blocking camera calls run on new threads. The
 * expected order is: init, then a timeline query that picks the waiting piece and configures data
 * tags, then play.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.model.BaseCameraModel;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.widget.CalendarUtils;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.AppContextProvider;
import unnamed.MessageFactory;

/**
 * Acts as its own callback for CameraCloudCacheManager, so the cache manager's answers to the init
 * query land in getCloudDayList and onError below.
 */
public class CameraCloudModel extends BaseCameraModel implements CameraCloudCacheManager.ICloudCacheManagerCallback, ICameraCloudModel {
    private final static String TAG = "CameraCloudModel";

    /**
     * Static, so every instance shares these lists. Each successful query replaces the list rather
     * than merging into it.
     */
    private static List<TimePieceBean> mTimePieceList = new ArrayList<>();
    private static List<TimeRangeBean> mTimeRangeList = new ArrayList<>();

    /**
     * Offset handed with LIMIT to CameraBusiness.getTimeRange; this class never changes it from 0.
     */
    private int offset = 0;
    private static final int LIMIT = -1;

    /**
     * Last known cloud mute state, starting as MUTE. getMuteValue and successful MUTE_SET events
     * refresh it, and setMuteValue reads it to pick the opposite.
     */
    private int muteValue = ICameraP2P.MUTE;
    /**
     * First piece of the most recent non-empty timeline. playCloudDataWithStartTime fails with
     * MSG_CLOUD_PLAY while this is still null.
     */
    private TimePieceBean mWaitingTimePiece;
    private CloudDayBean mCurrentDayBean;

    private CameraCloudCacheManager mCloudCacheManager;
    private CameraBusiness mCameraBusiness;
    /**
     * Set only from RECORD notifications in recordEventDeal, not when a recording is requested.
     */
    private boolean isRecording;
    /**
     * True only after a PAUSE notification that followed a click-driven pause request. Any RESUME
     * notification clears it.
     */
    private boolean mClickPause;
    /**
     * Holds one of the STATE_ constants. Playback callbacks and cloud notifications move it, and
     * onDestroy resets it to STATE_IDLE.
     */
    private int playState = STATE_IDLE;//default

    /**
     * Whether the latest pausePlayCloudVideo call came from a click; read when the PAUSE
     * notification arrives.
     */
    private boolean mIsClick;

    public CameraCloudModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mCloudCacheManager = CameraCloudCacheManager.getInstance();
        mCameraBusiness = new CameraBusiness();
        // Runs last so the cache manager and business helper assigned above exist before the init
        // check uses them.
        checkCameraCloudInit();
    }

    /**
     * Prefixes of the current timeline pieces in list order. getTimeLineInfo rebuilds it, and it
     * is sent as a JSON array to the media-prefix query.
     */
    private static List<Integer> mPrefixs = new ArrayList<>();

    /**
     * Creates the cloud device under the app cache directory. If the cache manager already holds
     * both the encrypt key and the authority JSON, it posts MSG_CAMERA_CLOUD_INIT at once. If
     * either is missing, it queries the cloud media count with the default time zone, and the
     * answer arrives in this object's callbacks. Without a camera object nothing happens.
     */
    private void checkCameraCloudInit() {
        if (mTuyaSmartCamera == null)
            return;
        String path = AppContextProvider.getContext().getCacheDir().getPath();
        mTuyaSmartCamera.createCloudDevice(path, mDeviceBean.getDevId());
        if (mCloudCacheManager.getEncryptKey() == null || mCloudCacheManager.getAuthorityJson() == null)
            mCloudCacheManager.queryCloudMediaCount(getDevId(), TimeZone.getDefault().getID(), this);
        else {
            mHandler.sendEmptyMessage(MSG_CAMERA_CLOUD_INIT);
        }
    }

    @Override
    public void getCloudDayList(List<CloudDayBean> cloudDayBeanList) {
        // Only signals the handler; the day list itself is read later from the cache manager
        // through getCloudStorageDays.
        mHandler.sendEmptyMessage(MSG_CLOUD_DAY_LIST);
    }


    @Override
    public void onError(int errorCode) {
        // Posts message what 0 and drops the error code.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * The remaining cache-manager callbacks are left empty, so their answers are ignored by this
     * model.
     */
    @Override
    public void getAuthorityGet(String authority) {
    }

    @Override
    public void getTimeRange(List<TimeRangeBean> timeRangeList) {

    }


    @Override
    public void getCloudServiced(String integer) {

    }

    @Override
    public List<TimePieceBean> getmTimePieceList() {
        // Returns the shared list object itself. A later query assigns a new list to the field, so
        // a caller holding this reference keeps the older data.
        return mTimePieceList;
    }

    @Override
    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mCurrentDayBean;
    }

    @Override
    public void setCurrentCloudBean(CloudDayBean currentCloudBean) {
        mCurrentDayBean = currentCloudBean;
    }

    @Override
    public void getCloudSecret(String secret) {

    }

    @Override
    public void onSuccess(int code) {

    }

    /**
     * Does nothing unless isFront is set. The query covers one day, from the day start to the day
     * end, and runs on the io scheduler.
     */
    @Override
    public void getTimeRange(CloudDayBean cloudDayBean) {
        if (!isFront) return;
        mCameraBusiness.getTimeRange(mDeviceBean.getDevId(), String.valueOf(cloudDayBean.getCurrentStartDayTime()),
                String.valueOf(cloudDayBean.getCurrentDayEndTime()),
                offset, LIMIT)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) {
                        L.d(TAG, "o  getTimeRange +++++ " + jsonObject);
                        // When totalCount is 0, nothing is posted and the previous ranges stay.
                        // Otherwise the datas array is parsed into a fresh list that replaces the
                        // field, and the handler is told.
                        int totalCount = jsonObject.getInteger("totalCount");
                        if (totalCount > 0) {
                            mTimeRangeList.clear();
                            mTimeRangeList = JSONArray.parseArray(jsonObject.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                            mHandler.sendEmptyMessage(MSG_CLOUD_TIME_RANG_LIST);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // An error from the request, or an exception thrown inside the success
                        // consumer, ends here as MSG_CLOUD_TIME_RANG_LIST with ARG1_OPERATE_FAIL.
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_TIME_RANG_LIST, ARG1_OPERATE_FAIL));
                    }
                });
    }

    /**
     * Fetches the timeline between the two times. It then chains a media-prefix query for the
     * returned pieces and feeds that query's result to configCloudDataTags. Any error along the
     * chain posts MSG_CLOUD_TIME_LINE_LIST with ARG1_OPERATE_FAIL.
     */
    @Override
    public void getTimeLineInfo(String startTime, String endTime) {
        if (!isFront) return;
        mCameraBusiness.getCloudTimeLine(mDeviceBean.getDevId(), startTime, endTime)
                .observeOn(Schedulers.io())
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        mTimePieceList.clear();
                        mTimePieceList = JSONArray.parseArray(((JSONArray) o).toJSONString(), TimePieceBean.class);
                        L.d(TAG, "o  getTimeLineInfo +++++ " + o);
                        // For a non-empty timeline, prefixes are collected in piece order, and the
                        // first piece becomes the waiting piece and is reported. Its emissions
                        // then flow on to the subscriber. Example: pieces with prefixes 5 and 9
                        // send the JSON array [5,9].
                        if (mTimePieceList != null && mTimePieceList.size() > 0) {
                            mPrefixs.clear();
                            for (int i = 0; i < mTimePieceList.size(); i++) {
                                mPrefixs.add(mTimePieceList.get(i).getPrefix());
                            }
                            mWaitingTimePiece = mTimePieceList.get(0);
                            resultSuccess(MSG_CLOUD_TIME_LINE_LIST, mTimePieceList.get(0));
                            return mCameraBusiness.getMediaPrefixs(mDeviceBean.getDevId(), JSON.toJSONString(mPrefixs));
                        } else {
                            return null;
                        }

                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String tags) {
                        L.d(TAG, "o  configCloudDataTags +++++ " + tags);
                        // After this the CLOUD_CONFIG_DATA notification with status 1 moves
                        // playState to STATE_PREPARED.
                        configCloudDataTags(tags);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_TIME_LINE_LIST, ARG1_OPERATE_FAIL));

                    }
                });
    }

    @Override
    public void getPrefixsInfo(String prefixs) {
        if (!isFront) return;
        // Sends the prefixes gathered by the last getTimeLineInfo call; both the result and any
        // error are discarded.
        mCameraBusiness.getMediaPrefixs(mDeviceBean.getDevId(), JSON.toJSONString(mPrefixs))
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                    }
                });
    }

    @Override
    public TimePieceBean getWaitingTimePiece() {
        return mWaitingTimePiece;
    }


    @Override
    public List<CloudDayBean> getCloudStorageDays() {
        // Read from the shared cache manager singleton rather than kept in this model.
        return mCloudCacheManager.getDayBeanList();
    }

    @Override
    public void generateMonitor(Object cloudView) {
        if (mTuyaSmartCamera == null)
            return;
        mTuyaSmartCamera.generateCloudCameraView(cloudView);
    }

    private void configCloudDataTags(String jsonString) {
        if (mTuyaSmartCamera == null)
            return;
        mTuyaSmartCamera.configCloudDataTags(jsonString);
    }

    /**
     * Plays cloud video from startTime, or from the waiting piece's start when both arguments are
     * -1. The end passed on is derived from the start: seconds go to CalendarUtils.getTodayEnd as
     * milliseconds, and the result is turned back into seconds and reduced by one. With a start of
     * 100 and a returned 86,400,000 ms, the end becomes 86,399.
     */
    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, final boolean isEvent) {
        if (!isFront) return;
        int tempStartTime = startTime;
        int tempEndTime = -1;
        // With no waiting piece there is no fallback start, so the call fails at once with
        // STATE_ERROR.
        if (mWaitingTimePiece == null) {
            playState = STATE_ERROR;
            mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_PLAY, ARG1_OPERATE_FAIL));
            return;
        }
        if (startTime == -1 && endTime == -1) {
            tempStartTime = mWaitingTimePiece.getStartTime();
            tempEndTime = mWaitingTimePiece.getEndTime();
        }

        //默认结束时间传递最大
        tempEndTime = (int) (CalendarUtils.getTodayEnd(tempStartTime * 1000L) / 1000) - 1;
        // A missing camera returns here silently, with no MSG_CLOUD_PLAY message.
        if (mTuyaSmartCamera == null) {
            return;
        }
        final int finalTempStartTime = tempStartTime;
        final int finalTempEndTime = tempEndTime;
        // The camera call runs on a new thread with the cache manager's authority JSON and encrypt
        // key. The first callback sets STATE_PLAYING or STATE_ERROR and posts MSG_CLOUD_PLAY. The
        // second posts MSG_CLOUD_PLAY_STOP, setting STATE_PLAYCLOUD_COMPLETED only on success and
        // leaving playState as it was on failure.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                mTuyaSmartCamera.playCloudDataWithStartTime(finalTempStartTime, finalTempEndTime, isEvent,
                        mCloudCacheManager.getAuthorityJson(), mCloudCacheManager.getEncryptKey(), new OperationCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                playState = STATE_PLAYING;
                                mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_PLAY, ARG1_OPERATE_SUCCESS));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                playState = STATE_ERROR;
                                mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_PLAY, ARG1_OPERATE_FAIL));
                            }
                        }, new OperationCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                playState = STATE_PLAYCLOUD_COMPLETED;
                                mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_PLAY_STOP, ARG1_OPERATE_SUCCESS));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_PLAY_STOP, ARG1_OPERATE_FAIL));
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe();
    }


    /**
     * Resume, pause and stop each hand the camera call to a new thread and return at once. Resume
     * and pause outcomes arrive later as RESUME and PAUSE notifications in onEventMainThread.
     */
    @Override
    public void resumePlayCloudVideo() {
        if (mTuyaSmartCamera == null)
            return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                mTuyaSmartCamera.resumePlayCloudVideo();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void pausePlayCloudVideo(boolean clickRequest) {
        // Recorded before the request goes out, so the PAUSE notification can tell a click pause
        // from any other.
        mIsClick = clickRequest;
        if (mTuyaSmartCamera == null)
            return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                mTuyaSmartCamera.pausePlayCloudVideo();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void stopPlayCloudVideo() {
        if (mTuyaSmartCamera == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                mTuyaSmartCamera.stopPlayCloudVideo();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void startCloudRecordLocalMP4() {
        if (mTuyaSmartCamera == null)
            return;
        // The file is named by the current time in milliseconds under the device's record path.
        // The outcome arrives as a RECORD notification.
        mTuyaSmartCamera.startCloudRecordLocalMP4(Constants.recordPath(getDevId()), String.valueOf(System.currentTimeMillis()), mContext);
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        if (mTuyaSmartCamera == null)
            return;
        mTuyaSmartCamera.stopCloudRecordLocalMP4();

    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isClickPause() {
        return mClickPause;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void snapshot() {
        if (mTuyaSmartCamera == null)
            return;
        // The outcome arrives as a SNAP notification handled by snapShootEventDeal.
        mTuyaSmartCamera.cloudSnapshot(Constants.recordSnapshotPath(getDevId()));
    }

    @Override
    public void setMuteValue() {
        if (mTuyaSmartCamera == null)
            return;
        // Requests the opposite of the cached value: MUTE asks for UNMUTE, and any other value
        // asks for MUTE.
        mTuyaSmartCamera.setCloudMute(muteValue == ICameraP2P.MUTE ? ICameraP2P.UNMUTE : ICameraP2P.MUTE);
    }

    @Override
    public void getMuteValue() {
        if (mTuyaSmartCamera == null)
            return;
        muteValue = mTuyaSmartCamera.getCloudMute();
        // The fresh value rides in the message so the UI can show it.
        mHandler.sendMessage(MessageFactory.createMessage(MSG_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset after the base class tears down, so getPlayState reads STATE_IDLE afterwards.
        playState = STATE_IDLE;
        if (mCameraBusiness != null)
            mCameraBusiness.onDestroy();
    }

    /**
     * Base handling runs first. Cloud-video sub-actions then update playState and forward to the
     * handler. For config, pause and resume, only status 1 counts, and other statuses are ignored.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.CLOUD_VIDEO) {
            if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.CLOUD_CONFIG_DATA) {
                if (cameraNotifyModel.getStatus() == 1) {
                    playState = STATE_PREPARED;
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_CONFIG_DATA, ARG1_OPERATE_SUCCESS));
                }
            } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_VIDEO_INFO, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
            } else if (CameraNotifyModel.SUB_ACTION.PAUSE == cameraNotifyModel.getSubAction()) {
                if (cameraNotifyModel.getStatus() == 1) {
                    if (mIsClick)
                        mClickPause = true;
                    playState = STATE_PAUSED;
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_PAUSE, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                }
            } else if (CameraNotifyModel.SUB_ACTION.RESUME == cameraNotifyModel.getSubAction()) {
                // Cleared before the status check, so even a RESUME without status 1 ends the
                // click-pause state.
                mClickPause = false;
                if (cameraNotifyModel.getStatus() == 1) {
                    playState = STATE_PLAYING;
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_RESUME, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                }
            }

        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MUTE_SET) {
            if (cameraNotifyModel.getStatus() == 1) {
                // The event object is cast to int, so a successful MUTE_SET must carry the new
                // mute value.
                muteValue = (int) cameraNotifyModel.getObj();
                mHandler.sendMessage(MessageFactory.createMessage(MSG_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
            } else {
                mHandler.sendMessage(MessageFactory.createMessage(MSG_MUTE, ARG1_OPERATE_FAIL));
            }
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.RECORD) {
            recordEventDeal(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.SNAP) {
            snapShootEventDeal(cameraNotifyModel);
        }
    }

    /**
     * Status 1 passes the event object with success; any other status posts a failure without it.
     */
    private void snapShootEventDeal(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getStatus() == 1) {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_SCREENSHOT, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
        } else {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_SCREENSHOT, ARG1_OPERATE_FAIL));
        }
    }

    /**
     * For both START and STOP, status 1 means success and 2 means failure. Any other status or
     * sub-action leaves isRecording and the handler untouched. Only a successful STOP passes the
     * event object on with MSG_VIDEO_RECORD_OVER.
     */
    private void recordEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(MSG_VIDEO_RECORD_BEGIN);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(MSG_VIDEO_RECORD_FAIL);
                        break;
                    default:
                        break;
                }
                break;
            case STOP:
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_RECORD_OVER, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_RECORD_OVER, ARG1_OPERATE_FAIL));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

}
