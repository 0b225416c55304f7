/*
 * Declares what a loaded draw video ad offers: its creative data (id, type, texts, icon and video
 * addresses, payload, uuid, extra info), its view and video controls, and three listener slots for
 * interaction, download and video events. DrawVideoAdListener delivers a load as either an error
 * code and message or a list of ads.
 */
package com.lannevel.adx.sdk;

import android.view.View;

import java.util.List;

/**
 * A draw (full-screen vertical feed) video ad of the in-house ad exchange.
 */
public interface LiquidDrawVideoAd {
    String getId();

    int getType();

    View getView();

    String getActiveText();

    void startVideo();

    String getTitle();

    String getDescription();

    /** In seconds. */
    double getDuration();

    String getIconUrl();

    String getVideoUrl();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    void render();

    void setInteractionListener(InteractionListener listener);

    void setDownloadListener(LiquidAdDownloadListener listener);

    void setVideoCallbackListener(VideoCallbackListener listener);

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void destroy();

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        /**
         * Gives the rendered view with its width and height as floats.
         */
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);
    }

    interface VideoCallbackListener {
        /**
         * Carries two integer codes for a playback failure.
         */
        void onVideoError(int errorCode, int extraCode);

        void onVideoAdComplete();

        void onVideoAdStartPlay();
    }

    interface DrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<LiquidDrawVideoAd> ads);
    }
}
