/*
 * Passes ssp express feed ad events to reporting, to the caller's interaction listener and to the
 * dialog's render callback. On exposure, adInfo's source is set to "ssp" before the impression is
 * reported. Render results go only to the render callback.
 */
package com.lannevel.union.sdk.adapter;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class SspExpressFeedListener implements ExpressResponse.ExpressInteractionListener {
    final UnionFullScreenVideoAdImpl outer;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener adListener;
    final FeedDialogUtils.AdRenderListener renderCallback;


    public SspExpressFeedListener(UnionFullScreenVideoAdImpl info, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.outer = info;
        this.adListener = unionFullScreenAdInteractionListener;
        this.renderCallback = adRenderListener;
    }

    @Override
    public final void onAdClick() {
        // Here the listener is notified before the click report, while the full-screen listeners
        // report first.
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告点击");
        if (adListener != null) {
            adListener.onAdVideoBarClick();
        }
        AdReporter.reportAdClick(outer.adInfo);
    }

    @Override
    public final void onAdExposed() {
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告展示");
        if (adListener != null) {
            adListener.onAdShow();
        }
        // source is written before the impression is reported. A null adInfo is still passed to
        // reportAdImpress.
        if (outer.adInfo != null) {
            outer.adInfo.source = "ssp";
        }
        AdReporter.reportAdImpress(outer.adInfo);
    }

    @Override
    public final void onAdRenderFail(View view, String str, int i) {
        if (renderCallback != null) {
            // The code comes first, so code 3 with message "no fill" becomes "3:no fill".
            renderCallback.onRenderFail(i + ":" + str);
        }
    }

    @Override
    public final void onAdRenderSuccess(View view, float f, float f2) {
        if (renderCallback != null) {
            renderCallback.onRenderSuccess();
        }
    }

    /**
     * Union clicks are neither reported nor forwarded.
     */
    @Override
    public final void onAdUnionClick() {
    }
}
