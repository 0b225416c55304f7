package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

import java.util.List;

/** Stand-in for Pangle's feed ad. */
public interface TTFeedAd extends TTNativeAd {

    String getTitle();

    String getDescription();

    String getButtonText();

    Bitmap getAdLogo();

    TTImage getIcon();

    List<TTImage> getImageList();

    int getImageMode();

    TTImage getVideoCoverImage();

    double getVideoDuration();

    void setVideoAdListener(VideoAdListener listener);

    /**
     * TTAds calls only load, start and complete, and only for draw ads once their view is
     * attached.
     */
    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
