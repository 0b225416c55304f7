/*
 * Declares a loaded splash ad as a view plus its type, uuid and extra info, with listeners for
 * clicks, show, skip, time-over and downloads; SplashAdListener reports a load as an error or a
 * list.
 */
package com.lannevel.adx.sdk;

import android.view.View;

import java.util.List;

/**
 * A splash ad of the in-house ad exchange.
 */
public interface LiquidSplashAd {
    View getView();

    int getType();

    String getUuid();

    String getExtraInfo();

    void setInteractionListener(InteractionListener listener);

    void setDownloadListener(LiquidAdDownloadListener listener);

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    interface SplashAdListener {
        void onError(int code, String message);

        void onLoad(List<LiquidSplashAd> ads);
    }
}
