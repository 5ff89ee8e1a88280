/*
 * A control bar for a video player, built from the camera_video_player_controller layout. User
 * input on the play icon, screen icon and seek bar goes out through a MediaControlImpl set by the
 * owner. The owner pushes state back in through the setters for the maximum, progress, time
 * labels, play icon and page icon. It starts in the SHRINK page type with the PAUSE icon, and
 * setProgressMax should be called before setProgressBar because clamping uses the current maximum.
 */
package com.tuya.smart.camera.message.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.camera.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoPlayerController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private LinearLayout videoOperaLl;
    private TextView mStartTimeTxt;
    private SeekBar mProgressSeekBar;
    private TextView mEndTimeTxt;
    private ImageView mPlayImg;
    private ImageView mScreenImg;


    /**
     * The listener is never set during construction, so it must be supplied before the play icon,
     * screen icon or seek-bar touch is used.
     */
    private MediaControlImpl mMediaControl;

    public VideoPlayerController(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.camera_video_player_controller, this);
        videoOperaLl = (LinearLayout) findViewById(R.id.video_opera_ll);
        mPlayImg = (ImageView) findViewById(R.id.video_play_iv);
        mStartTimeTxt = (TextView) findViewById(R.id.start_time);
        mProgressSeekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        mEndTimeTxt = (TextView) findViewById(R.id.end_time);
        mScreenImg = (ImageView) findViewById(R.id.video_screen_iv);
        initData();
    }


    private void initData() {
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        mPlayImg.setOnClickListener(this);
        mScreenImg.setOnClickListener(this);
        setPageType(PageType.SHRINK);
        setPlayState(PlayState.PAUSE);
    }

    public void setBackground(int color) {
        videoOperaLl.setBackgroundColor(color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code, through setProgressBar, has fromUser false, so only drags are
        // forwarded.
        if (fromUser && mMediaControl != null) {
            mMediaControl.onProgressTurn(ProgressState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A touch start reports START with progress 0 and switches the icon to PAUSE;
        // onStopTrackingTouch then sends the final position and switches back to PLAY.
        mMediaControl.onProgressTurn(ProgressState.START, 0);
        setPlayState(PlayState.PAUSE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mMediaControl.onProgressTurn(ProgressState.STOP, seekBar.getProgress());
        setPlayState(PlayState.PLAY);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_play_iv) {
            mMediaControl.onPlayTurn();
        } else if (v.getId() == R.id.video_screen_iv) {
            mMediaControl.onPageTurn();
        }
    }

    /**
     * 设置进度的最大值
     *
     * @param max 最大进度
     */
    public void setProgressMax(int max) {
        mProgressSeekBar.setMax(max);
    }

    /**
     * 设置进度条
     *
     * @param progress  主进度
     * @param secondary 副进度
     */
    public void setProgressBar(int progress, int secondary) {
        int max = mProgressSeekBar.getMax();
        // Both values are clamped to the range 0 to the current maximum, so with a maximum of 100,
        // 130 becomes 100 and -5 becomes 0.
        progress = progress < 0 ? 0 : progress;
        progress = progress > max ? max : progress;
        secondary = secondary < 0 ? 0 : secondary;
        secondary = secondary > max ? max : secondary;
        mProgressSeekBar.setProgress(progress);
        mProgressSeekBar.setSecondaryProgress(secondary);
    }

    /**
     * 设置播放状态图标
     *
     * @param state
     */
    public void setPlayState(PlayState state) {
        // Only PLAY selects camera_video_play_open; any other state shows camera_video_play_stop.
        if (state.equals(PlayState.PLAY)) {
            mPlayImg.setImageResource(R.drawable.camera_video_play_open);
        } else {
            mPlayImg.setImageResource(R.drawable.camera_video_play_stop);
        }
    }

    /**
     * 设置页面布局
     *
     * @param type
     */
    public void setPageType(PageType type) {
        // The screen icon is selected only for EXPAND.
        mScreenImg.setSelected(type.equals(PageType.EXPAND));
    }

    /**
     * 设置播放进度
     *
     * @param time
     * @param endTime
     */
    public void setPlayProgressTxt(int time, int endTime) {
        // Zero or negative values show "00:00"; positive values go through formatPlayTime as
        // milliseconds.
        mStartTimeTxt.setText(time > 0 ? formatPlayTime(time) : "00:00");
        mEndTimeTxt.setText(endTime > 0 ? formatPlayTime(endTime) : "00:00");
    }

    /**
     * 播放完成
     */
    public void playFinish() {
        mProgressSeekBar.setProgress(0);
        // The end label is built from the seek-bar maximum, so it is read as milliseconds just
        // like the other time values.
        setPlayProgressTxt(0, mProgressSeekBar.getMax());
        setPlayState(PlayState.PAUSE);
    }

    public void setMediaControl(MediaControlImpl mediaControl) {
        this.mMediaControl = mediaControl;
    }

    /**
     * 播放暂停状态
     */
    public enum PlayState {
        PLAY,
        PAUSE
    }

    /**
     * 页面状态
     */
    public enum PageType {
        EXPAND,
        SHRINK
    }

    /**
     * 滚动状态
     */
    public enum ProgressState {
        START,
        DOING,
        STOP
    }

    /**
     * 格式化播放时间
     */
    @SuppressLint("SimpleDateFormat")
    private String formatPlayTime(long time) {
        // Only minutes and seconds are shown, so 75,000 ms gives "01:15", and 3,675,000 ms also
        // gives "01:15" because whole hours are dropped.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // a duration, not a wall-clock time: keep local zone offsets out
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    /**
     * 播放控制的代理接口
     */
    public interface MediaControlImpl {
        public void onPlayTurn();

        public void onPageTurn();

        public void onProgressTurn(ProgressState state, int progress);
    }


}
