package com.lannevel.adx.sdk;

import android.view.View;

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
}
