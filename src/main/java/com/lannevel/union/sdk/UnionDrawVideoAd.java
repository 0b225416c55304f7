/*
 * Lets callers handle a draw video ad from any network the same way. Metadata getters describe the
 * ad, getDrawView gives the view to place, and render, resume, release and destroy drive its
 * lifecycle. Three listeners that the caller sets report interaction and render results, playback
 * progress and custom item taps. UnionDrawVideoAdListener delivers the load outcome: either an
 * error code with a message or the list of loaded ads.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.adapter.AdInfo2;

import java.util.List;

/**
 * A loaded draw (full-screen vertical feed) video ad of any network.
 */
public interface UnionDrawVideoAd {
    AdInfo2 getAdInfo();

    void setAdInfo(AdInfo2 adInfo);

    String getCacheTime();

    String getCpm();

    String getId();

    String getSource();

    String source();

    String getTitle();

    int getProType();

    /** In seconds. */
    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    View getDrawView();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void render();

    void resume();

    void release();

    void destroy();

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int position);
    }

    interface UnionDrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionDrawVideoAd> ads);
    }
}
