package com.noah.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.noah.replace.ISplashRewardListener;

import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for Noah's splash. A load answers with one ad; a show adds a plain view to the
 * container and reports shown, a click when asked, and time over.
 */
public class SplashAd extends NoahAd {

    private final AdListener listener;

    public interface AdListener {
        void onAdError(AdError error);

        void onAdLoaded(SplashAd ad);

        void onAdExtraStat(int type, String key, Map<String, String> stat);

        void onAdShown(SplashAd ad);

        void onAdClicked(SplashAd ad);

        void onSplashLpShow(boolean show);

        void onAdTimeOver(SplashAd ad);

        void onAdSkip(SplashAd ad);

        void onAdReward(ISplashRewardListener listener);

        void onInterceptClick(int type, Map<String, String> info);
    }

    private SplashAd(String slotKey, AdListener listener) {
        super(slotKey);
        this.listener = listener;
    }

    public static void getAd(Context context, Object requestInfo, String slotKey, AdListener listener) {
        AdStandIn.load(slotKey, () -> listener.onAdLoaded(new SplashAd(slotKey, listener)),
                () -> listener.onAdError(new AdError(AdStandIn.NO_FILL, "no ad")));
    }

    public String getAdId() {
        return getSessionId();
    }

    public String getOriginData() {
        return "";
    }

    /**
     * In this stub the container only gets a blank View and no ad creative is drawn, whereas
     * Noah's splash renders the ad into the container.
     */
    public void showSplashAd(ViewGroup container) {
        shown = true;
        container.addView(new View(container.getContext()));
        AdStandIn.play(() -> listener.onAdShown(this), AdStandIn.click(() -> listener.onAdClicked(this)), () -> listener.onAdTimeOver(this));
    }
}
