/*
 * Handles ks splash ads shown full-screen, reporting each stage. Events go to the interaction
 * listener held on the shared ad object, read when each event fires, not to one passed in. Show
 * start stamps a start time in this listener, and show end uses it for the exposure length. Show
 * end, skip and download-tips dismiss each send a render failure to the dialog's render callback.
 * Show end and skip also deliver the reward as earned and preload the next video.
 */
package com.lannevel.union.sdk.adapter;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class KsSplashFullScreenListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    final UnionFullScreenVideoAdImpl outer;
    final FeedDialogUtils.AdRenderListener renderCallback;


    public KsSplashFullScreenListener(UnionFullScreenVideoAdImpl info, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.outer = info;
        this.renderCallback = adRenderListener;
        showStartTime = 0;
    }

    /**
     * Set in onAdShowStart and subtracted in onAdShowEnd. It stays 0 if the show never started,
     * and the exposure then equals the current epoch time in milliseconds.
     */
    private long showStartTime;

    @Override
    public final void onAdClicked() {
        AdReporter.reportAdClick(outer.adInfo);
        // outer.adInteractionListener is read at event time, so a listener set on the ad after
        // this object was built is still reached.
        if (outer.adInteractionListener != null) {
            outer.adInteractionListener.onAdVideoBarClick();
        }
    }

    @Override
    public final void onAdShowEnd() {
        // Here the close is reported before the exposure, which is the reverse of the order in the
        // full-screen video listeners.
        AdReporter.reportAdClose(outer.adInfo);
        AdReporter.reportAdExposure(outer.adInfo, System.currentTimeMillis() - showStartTime);

        if (outer.adInteractionListener != null) {
            // The reward is always reported as earned when the show ends, as it also is on skip,
            // and before the close, which reads it.
            outer.adInteractionListener.onRewardVerify(true, 0, "");
            outer.adInteractionListener.onAdClose();
        }

        BLogger.d("UAD_SPLASH_LOG", "ks onAdShowEnd preLoadWfVideoAd slotId:" + outer.adInfo.slotId);
        AdFetchDispatcher.preloadVideoAd(outer.adInfo);

        // The render callback gets a failure with the event name as its message. This listener
        // calls onRenderSuccess nowhere, so every ending reaches the dialog as a failure.
        if (renderCallback != null) {
            renderCallback.onRenderFail("ks onAdShowEnd");
        }
    }

    @Override
    public final void onAdShowError(int code, String extra) {
        // The platform's own code and extra string are reported as given.
        AdReporter.reportAdErrorBySlotId(outer.adInfo.slotId, "ks", code, extra);
        if (outer.adInteractionListener != null) {
            outer.adInteractionListener.onVideoError();
        }
    }

    @Override
    public final void onAdShowStart() {
        AdReporter.reportAdImpress(outer.adInfo);

        showStartTime = System.currentTimeMillis();
        if (outer.adInteractionListener != null) {
            outer.adInteractionListener.onAdShow();
        }
    }

    @Override
    public final void onDownloadTipsDialogCancel() {
    }

    @Override
    public final void onDownloadTipsDialogDismiss() {
        BLogger.d("UAD_SPLASH_LOG", "ks onDownloadTipsDialogDismiss");
        // Closing the download-tips dialog also ends the splash for the render callback, but
        // unlike show end and skip it sends no close, reward or preload.
        if (renderCallback != null) {
            renderCallback.onRenderFail("ks onDownloadTipsDialogDismiss");
        }
    }

    @Override
    public final void onDownloadTipsDialogShow() {
    }

    @Override
    public final void onSkippedAd() {
        // A skip reports both skip and close, then calls onSkippedVideo, onRewardVerify(true) and
        // onAdClose in that order, so a skipped splash is rewarded like one that ran to its end.
        AdReporter.reportAdSkip(outer.adInfo);
        AdReporter.reportAdClose(outer.adInfo);
        if (outer.adInteractionListener != null) {
            outer.adInteractionListener.onSkippedVideo();
            outer.adInteractionListener.onRewardVerify(true, 0, "");
            outer.adInteractionListener.onAdClose();
        }

        BLogger.d("UAD_SPLASH_LOG", "ks onSkippedAd preLoadWfVideoAd slotId:" + outer.adInfo.slotId);
        AdFetchDispatcher.preloadVideoAd(outer.adInfo);

        if (renderCallback != null) {
            renderCallback.onRenderFail("ks onSkippedAd");
        }
    }
}
