package com.kwad.sdk.api;

import android.app.Activity;

/** Stand-in for Kuaishou's interstitial ad. */
public interface KsInterstitialAd extends KsBiddingAd {

    void setAdInteractionListener(AdInteractionListener listener);

    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }
}
