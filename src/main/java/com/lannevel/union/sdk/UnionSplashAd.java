/*
 * Describes a loaded splash ad of any network: it carries its AdInfo2, price, cache age and
 * waterfall sort, and renders into a container the app supplies. Setters let a loader attach the
 * network's own splash object. The load listener reports a timeout separately from errors, and it
 * answers whether zoom-out is supported alongside an onZoomOut callback.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.qq.e.ads.splash.SplashAD;

/**
 * A loaded splash ad of any network; {@link #render} puts it into the app's container.
 */
public interface UnionSplashAd {
    AdInfo2 getAdInfo();

    void setAdInfo(AdInfo2 adInfo);

    boolean isValid();

    String getId();

    String getCacheTime();

    String getCpm();

    String source();

    String getWfSort();

    /** Adds the ad's view to the container; false when there is nothing to show. */
    boolean render(ViewGroup container);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    View getVivoSplashView();

    void setVivoSplashAdView(View view);

    /**
     * getTTSplashAd and getKsSplashAd have no matching setter, unlike the other network splash
     * objects.
     */
    CSJSplashAd getTTSplashAd();

    KsSplashScreenAd getKsSplashAd();

    SplashAd getBdSplashAd();

    void setBdSplashAd(SplashAd splashAd);

    SplashAD getSplashAD();

    void setSplashAd(SplashAD splashAD);

    com.noah.api.SplashAd getNoahSplashAd();

    void setNoahSplashAd(com.noah.api.SplashAd splashAd);

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    interface UnionSplashAdListener {
        void onError(int code, String message);

        void onLoad(UnionSplashAd ad);

        void onTimeout();

        boolean isSupportZoomOut();

        void onZoomOut();
    }
}
