/*
 * Passes tt express feed ad events to reporting, to the caller's interaction listener and to the
 * dialog's render callback. onAdShow also stamps showTime on the shared ad object and sets
 * adInfo's source to "tt" before the impression is reported. Render results go only to the render
 * callback, with the failure code and message joined.
 */
package com.lannevel.union.sdk.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class TtExpressFeedListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final UnionFullScreenVideoAdImpl outer;
    final FeedDialogUtils.AdRenderListener renderCallback;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener adListener;


    public TtExpressFeedListener(UnionFullScreenVideoAdImpl info, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.outer = info;
        this.adListener = unionFullScreenAdInteractionListener;
        this.renderCallback = adRenderListener;
    }


    @Override
    public final void onAdClicked(View view, int i) {
        BLogger.d("UAD_LOG", "头条模版信息流广告点击");
        if (adListener != null) {
            adListener.onAdVideoBarClick();
        }
        AdReporter.reportAdClick(outer.adInfo);
    }

    @Override
    public final void onAdShow(View view, int i) {
        BLogger.d("UAD_LOG", "头条模版信息流广告展示");
        // showTime lives on the shared ad object; this listener sets it on show, but no handler
        // here reads it back.
        outer.showTime = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdShow();
        }
        // Written before reporting, so the source is already "tt" when the impression goes out.
        if (outer.adInfo != null) {
            outer.adInfo.source = "tt";
        }
        AdReporter.reportAdImpress(outer.adInfo);
    }

    @Override
    public final void onRenderFail(View view, String str, int i) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderFail：" + str);
        if (renderCallback != null) {
            // The code comes first, so code 107 with "render fail" gives "107:render fail".
            renderCallback.onRenderFail(i + ":" + str);
        }
    }

    @Override
    public final void onRenderSuccess(View view, float f, float f2) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderSuccess");
        if (renderCallback != null) {
            renderCallback.onRenderSuccess();
        }
    }
}
