/*
 * Handles tt splash ads shown full-screen. Shows and clicks are reported and then passed to the
 * listener given at construction. On close it reports the close, delivers the reward as earned,
 * notifies the listener, sends a render failure naming the close to the dialog's render callback,
 * and preloads the next video for the same adInfo.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class TtSplashFullScreenListener implements CSJSplashAd.SplashAdListener {
    final UnionFullScreenVideoAdImpl outer;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener adListener;
    final FeedDialogUtils.AdRenderListener renderCallback;


    public TtSplashFullScreenListener(UnionFullScreenVideoAdImpl info, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.outer = info;
        this.adListener = unionFullScreenAdInteractionListener;
        this.renderCallback = adRenderListener;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd cSJSplashAds) {
        // The click is reported first, then passed to the listener.
        AdReporter.reportAdClick(outer.adInfo);
        if (adListener != null) {
            adListener.onAdVideoBarClick();
        }
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd cSJSplashAd, int i) {
        AdReporter.reportAdClose(outer.adInfo);
        if (adListener != null) {
            // The reward is reported as earned on every close, however long the splash was shown,
            // and before the close, which reads it.
            adListener.onRewardVerify(true, 0, "");
            adListener.onAdClose();
        }
        // A render failure is the only render result this listener sends, and it comes after the
        // listener has heard of the close.
        if (renderCallback != null) {
            renderCallback.onRenderFail("tt onSplashAdClose");
        }
        BLogger.d("UAD_SPLASH_LOG", "tt preLoadWfVideoAd slotId:" + outer.adInfo.slotId);
        // The preload comes last, after both the caller and the dialog have been told.
        AdFetchDispatcher.preloadVideoAd(outer.adInfo);
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd cSJSplashAd) {
        AdReporter.reportAdImpress(outer.adInfo);
        if (adListener != null) {
            adListener.onAdShow();
        }
    }
}
