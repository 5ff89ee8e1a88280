// Stand-in for the open-source SuperVideoPlayer view (com.android.tedcoder.wkvideoplayer, not served
// by any registry): the platform VideoView (MediaPlayer) plays the given URI, a local file or an
// http(s) stream, with the MediaController bar under it. The bar's buttons pause/resume, and report
// the full-screen toggle and close to the VideoPlayCallbackImpl; the end of the clip is reported too.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class SuperVideoPlayer extends RelativeLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private static final int TICK_MS = 500;
    private static final int HIDE_MS = 3000;

    private final VideoView videoView;
    private final MediaController controller;
    private VideoPlayCallbackImpl callback;
    private boolean autoHideController = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            controller.setTime(videoView.getCurrentPosition(), videoView.getDuration());
            if (videoView.isPlaying()) {
                postDelayed(this, TICK_MS);
            }
        }
    };

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(GONE);
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);
        controller = new MediaController(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controller, barParams);

        controller.play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                    post(tick);
                }
                controller.setPlaying(videoView.isPlaying());
            }
        });
        controller.page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSwitchPageType();
                }
            }
        });
        controller.close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseVideo();
                }
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showController();
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setAutoHideController(boolean autoHideController) {
        this.autoHideController = autoHideController;
        showController();
    }

    private void showController() {
        controller.setVisibility(VISIBLE);
        removeCallbacks(hide);
        if (autoHideController) {
            postDelayed(hide, HIDE_MS);
        }
    }

    /** Plays uri from seekMs. */
    public void loadAndPlay(Uri uri, final int seekMs) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (seekMs > 0) {
                    videoView.seekTo(seekMs);
                }
                videoView.start();
                controller.setPlaying(true);
                post(tick);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.setPlaying(false);
                controller.setTime(videoView.getDuration(), videoView.getDuration());
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
        videoView.setVideoURI(uri);
    }

    public void close() {
        removeCallbacks(tick);
        videoView.stopPlayback();
        controller.setPlaying(false);
    }

    public void setPageType(MediaController.PageType type) {
        controller.setPageType(type);
    }
}
