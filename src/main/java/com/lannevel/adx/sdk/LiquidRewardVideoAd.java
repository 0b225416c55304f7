package com.lannevel.adx.sdk;

import android.app.Activity;

import java.util.List;

/**
 * A reward video of the in-house ad exchange.
 */
public interface LiquidRewardVideoAd {
    String getCacheTime();

    boolean isApp();

    String getCpm();

    String getId();

    int getType();

    String source();

    /** The bid's ad system: a network to load instead, or empty / "ownflow" to show this ad. */
    String getPayload();

    /** Networks to fall back on, in order; empty when the ad is shown itself. */
    List<String> getAdxBackupList();

    String getUuid();

    String getExtraInfo();

    void showRewardVideoAd(Activity activity, boolean isPortrait);

    void setInteractionListener(InteractionListener listener);

    InteractionListener getInteractionListener();

    void setDownloadListener(LiquidAdDownloadListener listener);

    LiquidAdDownloadListener getDownloadListener();

    interface InteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify();

        void onAdClose();

        void onAdClick(int type);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(LiquidRewardVideoAd ad);
    }
}
