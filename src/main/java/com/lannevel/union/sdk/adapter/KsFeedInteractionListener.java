/*
 * Bridges a ks feed ad's clicks and shows to the owning full-screen ad. Each event goes first to
 * the app's interaction listener, if any, and then to the reporter with the adInfo read from that
 * ad at callback time.
 */
package com.lannevel.union.sdk.adapter;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.cache3.AdReporter;

/**
 * Interaction listener for the ks template feed ad. Dislike and download-tip events are ignored.
 */
public final class KsFeedInteractionListener implements KsFeedAd.AdInteractionListener {
    final UnionFullScreenVideoAdImpl outer;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener adListener;


    public KsFeedInteractionListener(UnionFullScreenVideoAdImpl info, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener) {
        this.outer = info;
        this.adListener = unionFullScreenAdInteractionListener;
    }


    @Override
    public final void onAdClicked() {
        BLogger.d("UAD_LOG", "快手模版信息流广告点击");
        if (adListener != null) {
            // A feed click is surfaced as a video bar click, the only click event the full-screen
            // listener has.
            adListener.onAdVideoBarClick();
        }
        // The click is reported after the app listener runs, and adInfo is passed without the null
        // check that onAdShow makes.
        AdReporter.reportAdClick(outer.adInfo);
    }

    @Override
    public final void onAdShow() {
        BLogger.d("UAD_LOG", "快手模版信息流广告展示");
        if (adListener != null) {
            adListener.onAdShow();
        }
        if (outer.adInfo != null) {
            // Set before reporting so the impression is attributed to "ks".
            outer.adInfo.source = "ks";
        }
        AdReporter.reportAdImpress(outer.adInfo);

    }

    @Override
    public final void onDislikeClicked() {
    }

    @Override
    public final void onDownloadTipsDialogDismiss() {
    }

    @Override
    public final void onDownloadTipsDialogShow() {
    }
}
