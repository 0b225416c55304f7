package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** Stand-in for Kuaishou's splash ad. */
public interface KsSplashScreenAd extends KsBiddingAd {

    View getView(Context context, SplashScreenAdInteractionListener listener);

    boolean isAdEnable();

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
