package com.lannevel.adx.sdk.ad.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.lannevel.adx.sdk.R;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

/**
 * The video view of the in-house exchange's draw and reward ads: a Jzvd player without controls that
 * tells one {@link VideoStateListener} what its playback does. The ads build it with the
 * application's context, so the steps of Jzvd that need an activity (keeping the screen on) are
 * taken only when the view sits in one.
 */
public class DrawVideoPlayer extends Jzvd {
    private VideoStateListener videoStateListener;
    /** Whether onVideoPlaying was told last, so that one stop follows each play. */
    private boolean playing;

    public DrawVideoPlayer(Context context) {
        super(context);
    }

    public DrawVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_video_player;
    }

    public void setVideoUrl(String url) {
        setUp(url, "", SCREEN_NORMAL);
    }

    public void setVideoStateListenerListener(VideoStateListener listener) {
        this.videoStateListener = listener;
    }

    /** Starts from the beginning; a player without a video address goes to the error state. */
    @Override
    public void startVideo() {
        if (videoStateListener != null) {
            videoStateListener.onReset();
        }
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null
                || TextUtils.isEmpty(String.valueOf(jzDataSource.getCurrentUrl()))) {
            onStateError();
            return;
        }
        setCurrentJzvd(this);
        try {
            mediaInterface = (JZMediaInterface) mediaInterfaceClass.getConstructor(Jzvd.class).newInstance(this);
        } catch (Exception e) {
            onStateError();
            return;
        }
        addTextureView();
        keepScreenOn(true);
        onStatePreparing();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (videoStateListener != null) {
            videoStateListener.onVideoStart();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        playing = true;
        if (videoStateListener != null) {
            videoStateListener.onVideoPlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        stopped();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        stopped();
        if (videoStateListener != null) {
            videoStateListener.onVideoError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        stopped();
        if (videoStateListener != null) {
            videoStateListener.onVideoComplete();
        }
    }

    /** The media engine reached the end of the video. */
    @Override
    public void onCompletion() {
        cancelProgressTimer();
        onStateAutoComplete();
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        keepScreenOn(false);
    }

    /** Stops and drops the media (another player starts, or all are released). */
    @Override
    public void reset() {
        stopped();
        cancelProgressTimer();
        onStateNormal();
        textureViewContainer.removeAllViews();
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        keepScreenOn(false);
        if (mediaInterface != null) {
            mediaInterface.release();
        }
    }

    private void stopped() {
        if (playing) {
            playing = false;
            if (videoStateListener != null) {
                videoStateListener.onVideoStop();
            }
        }
    }

    private void keepScreenOn(boolean on) {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** What the player's playback does, in order: reset, start, playing, then stop with complete or error. */
    public interface VideoStateListener {
        /** Playing stopped (paused, ended, failed or released). */
        void onVideoStop();

        /** Playing (began or resumed). */
        void onVideoPlaying();

        void onVideoError();

        void onVideoComplete();

        /** The video is loaded and begins. */
        void onVideoStart();

        /** A new play starts from the beginning. */
        void onReset();
    }
}
