package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.LinkedHashMap;

/** Stand-in for Baidu's express (template) ad and its listeners (implemented in BaiduNativeManager). */
public interface ExpressResponse {

    String getECPMLevel();

    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    NativeResponse getAdData();

    View getExpressAdView();

    boolean isAdAvailable();

    void render();

    void setAdCloseListener(ExpressCloseListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    void setAdPrivacyListener(ExpressAdDownloadWindowListener listener);

    void setInteractionListener(ExpressInteractionListener listener);

    interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }

    interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    interface ExpressAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPrivacyClick();

        void onADFunctionClick();

        void onADPermissionShow();

        void onADPermissionClose();
    }

    interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String msg, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }
}
