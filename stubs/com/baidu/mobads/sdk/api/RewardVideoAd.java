package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for Baidu's reward video. A load reports loaded and video downloaded; a show reports
 * shown, a click when asked, play completion, the reward and closed (at full progress).
 */
public class RewardVideoAd extends BaiduAd {

    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private final Map<String, Object> adData = new HashMap<>();
    private boolean ready;

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playProgress);

        void onAdSkip(float playProgress);

        void onRewardVerify(boolean verify);

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(adPlaceId);
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        adData.put("request_id", AdStandIn.requestId(adPlaceId));
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    /**
     * Dropped here; Baidu's SDK sends the user id and extra info for server-side reward checks.
     */
    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setRequestParameters(RequestParameters params) {
    }

    public void load() {
        AdStandIn.load(adPlaceId, () -> {
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, () -> listener.onAdFailed("no ad"));
    }

    public boolean isReady() {
        return ready;
    }

    public Object getAdDataForKey(String key) {
        return adData.get(key);
    }

    public void show() {
        ready = false;
        // Here the reward always verifies and close always reports progress 1; Baidu's SDK reports
        // the real outcome and playback progress.
        AdStandIn.play(listener::onAdShow, AdStandIn.click(listener::onAdClick), AdStandIn.VIDEO, listener::playCompletion,
                () -> listener.onRewardVerify(true), () -> listener.onAdClose(1f));
    }
}
