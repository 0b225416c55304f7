/*
 * Lets callers handle banners from any network alike. It exposes the ad's info, its cpm, cache
 * time and waterfall sort as strings, a validity check and the view to attach, plus listeners for
 * show, click and close and for load results.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.adapter.AdInfo2;

import java.util.List;

/**
 * A loaded banner ad of any network.
 */
public interface UnionBannerAd {
    AdInfo2 getAdInfo();

    void setAdInfo(AdInfo2 adInfo);

    String getCpm();

    String getCacheTime();

    String getWfSort();

    boolean isValid();

    View getView();

    InteractionListener getInteractionListener();

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    interface UnionBannerAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionBannerAd> ads);
    }
}
