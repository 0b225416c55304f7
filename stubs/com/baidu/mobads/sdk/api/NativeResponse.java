package com.baidu.mobads.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.List;

/** Stand-in for Baidu's self-render native ad (implemented by XAdNativeResponse). */
public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBaiduLogoUrl();

    int getAdActionType();

    String getAppPackage();

    String getECPMLevel();

    void handleClick(View view);

    void recordImpression(ViewGroup view);

    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    interface AdDislikeListener {
        void onDislikeClick();
    }
}
