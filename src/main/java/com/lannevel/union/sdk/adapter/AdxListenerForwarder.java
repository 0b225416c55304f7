/*
 * Relays the four splash events of a LiquidSplashAd to a UnionSplashAd.InteractionListener,
 * passing the view unchanged; SplashAdWrapper.render installs one for the adx platform.
 */
package com.lannevel.union.sdk.adapter;

import android.view.View;

import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;

final class AdxListenerForwarder implements LiquidSplashAd.InteractionListener {
    final SplashAdWrapper wrapper;
    final UnionSplashAd.InteractionListener listener;

    /**
     * The listener is fixed here, so a listener set on the wrapper after render is never reached.
     * A null listener makes every event a no-op, and unlike the CSJ path nothing is reported to
     * AdReporter.
     */
    AdxListenerForwarder(SplashAdWrapper wrapper,
            UnionSplashAd.InteractionListener listener) {
        this.wrapper=wrapper;
        this.listener=listener;
    }

    @Override
    public final void onAdClick(View view) {
        UnionSplashAd.InteractionListener interactionListener = listener;
        if (interactionListener != null) {
            interactionListener.onAdClick(view);
        }
    }

    @Override
    public final void onAdShow(View view) {
        UnionSplashAd.InteractionListener interactionListener = listener;
        if (interactionListener != null) {
            interactionListener.onAdShow(view);
        }
    }

    @Override
    public final void onAdSkip() {
        UnionSplashAd.InteractionListener interactionListener = listener;
        if (interactionListener != null) {
            interactionListener.onAdSkip();
        }
    }

    @Override
    public final void onAdTimeOver() {
        UnionSplashAd.InteractionListener interactionListener = listener;
        if (interactionListener != null) {
            interactionListener.onAdTimeOver();
        }
    }
}
