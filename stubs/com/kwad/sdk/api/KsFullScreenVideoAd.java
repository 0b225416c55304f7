package com.kwad.sdk.api;

import android.app.Activity;

/** Stand-in for Kuaishou's full-screen video ad. */
public interface KsFullScreenVideoAd extends KsBiddingAd {

    boolean isAdEnable();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config);

    interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }
}
