package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.GDTAdError;
import com.noah.api.NativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * A loaded feed (native) ad of any network; {@link #getView} builds the view to show.
 */
public interface UnionFeedAd {
    AdInfo2 getAdInfo();

    void setAdInfo(AdInfo2 adInfo);

    String getCacheTime();

    String getCpm();

    String getSource();

    String source();

    String getTitle();

    int getType();

    String getWfSort();

    boolean isValid();

    View getView();

    void setClickViews(List<View> clickViews);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    DislikeCallback getDislikeCallback();

    void setDislikeCallback(DislikeCallback callback);

    void render();

    void resume();

    void release();

    NativeExpressADView getGdtExpressFeedAd();

    void setGdtExpressFeedAd(NativeExpressADView ad);

    KsFeedAd getKsFeedAd();

    void setKsFeedAd(KsFeedAd ad);

    NativeAd getNoahFeedAd();

    ExpressResponse getSspExpressFeedAd();

    NativeResponse getSspFeedAd();

    void setSspFeedAd(NativeResponse ad);

    TTNativeExpressAd getTtNativeExpressAd();

    void setTtNativeExpressAd(TTNativeExpressAd ad);

    /**
     * The wrapper reports with the ad and a download progress in percent; the network loaders report
     * shows and clicks with the view only.
     */
    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdShow(UnionFeedAd ad, View view);

        void onAdClicked(UnionFeedAd ad, View view);

        void onDownloadIdle(UnionFeedAd ad);

        void onDownloadProgressUpdate(UnionFeedAd ad, int progress);

        void onDownloadPause(UnionFeedAd ad, int progress);

        void onDownloadFailed(UnionFeedAd ad, int progress);

        void onDownloadFinish(UnionFeedAd ad);

        void onInstalled(UnionFeedAd ad);

        /** The ad's view failed to render or play, whatever its network. */
        void onRenderFail(UnionFeedAd ad, GDTAdError error);
    }

    /** The wrapper reports the ad; the network loaders pass on the network's own dislike choice. */
    interface DislikeCallback {
        void onDislike(UnionFeedAd ad);

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    interface UnionFeedAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionFeedAd> ads);
    }
}
