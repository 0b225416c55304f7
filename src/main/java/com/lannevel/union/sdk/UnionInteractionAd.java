/*
 * Describes a loaded interstitial ad of any network. It holds its AdInfo2 and exposes price, cache
 * age, id, title, type and waterfall sort, with render, resume and release for its display life.
 * It also exposes the underlying network ad objects. Its interaction listener carries render
 * results with the view and its size, and its load listener carries loads as a list of ads.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

/**
 * A loaded interstitial ad of any network; {@link #render} shows it on the current activity.
 */
public interface UnionInteractionAd {
    AdInfo2 getAdInfo();

    void setAdInfo(AdInfo2 adInfo);

    String getCacheTime();

    String getCpm();

    String getId();

    String getSource();

    String source();

    String getTitle();

    int getType();

    String getWfSort();

    boolean isValid();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    void render();

    void resume();

    void release();

    ExpressInterstitialAd getBdExpressInterstitialAd();

    void setBdExpressInterstitialAd(ExpressInterstitialAd ad);

    KsInterstitialAd getKsInterstitialAd();

    TTFullScreenVideoAd getTTFullScreenVideoAd();

    UnifiedInterstitialAD getUnifiedInterstitialAD();

    void setUnifiedInterstitialAD(UnifiedInterstitialAD ad);

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdClose();

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface UnionInteractionAdListener {
        void onError(int code, String message);

        /**
         * Unlike the full-screen, reward and splash load listeners, a load here delivers a list
         * rather than one ad.
         */
        void onLoad(List<UnionInteractionAd> ads);
    }
}
