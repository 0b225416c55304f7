/*
 * Bridges a CSJSplashAd's click, show and close callbacks to AdReporter and to the wrapper's union
 * listener, passing the CSJ splash view as the event view.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.cache3.AdReporter;

/**
 * For each CSJ event, the report to AdReporter is sent first, then the listener is told.
 * The listener is fixed when this object is created.
 */
final class CsjSplashListener implements CSJSplashAd.SplashAdListener {
    /**
     * adInfo is read from the wrapper at each event, so a setAdInfo call after render changes what
     * later reports carry.
     */
    final SplashAdWrapper wrapper;
    final UnionSplashAd.InteractionListener listener;

    CsjSplashListener(SplashAdWrapper wrapper,
            UnionSplashAd.InteractionListener listener) {
        this.wrapper=wrapper;
        this.listener=listener;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd adSplash) {
        AdReporter.reportAdClick(wrapper.adInfo);
        UnionSplashAd.InteractionListener interactionListener = listener;
        if (interactionListener != null) {
            interactionListener.onAdClick(adSplash.getSplashView());
        }
    }

    /**
     * Every close is treated as the ad running out: the type argument is ignored, so a close for
     * any reason reaches the listener as onAdTimeOver and never as onAdSkip.
     */
    @Override
    public final void onSplashAdClose(CSJSplashAd adSplash, int type) {
        AdReporter.reportAdTimeover(wrapper.adInfo);
        UnionSplashAd.InteractionListener interactionListener = listener;
        if (interactionListener != null) {
            interactionListener.onAdTimeOver();
        }
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd adSplash) {
        AdReporter.reportAdImpress(wrapper.adInfo);
        UnionSplashAd.InteractionListener interactionListener = listener;
        if (interactionListener != null) {
            interactionListener.onAdShow(adSplash.getSplashView());
        }
    }
}
