/*
 * Turns tt full-screen video events into report calls and into calls on the caller's interaction
 * listener. onAdShow stamps showTime on the shared ad object and starts keyboard status checks.
 * onAdClose then uses that stamp for the exposure length and the reward decision, notifies the
 * caller, preloads the next video and stops the checks. When isVivoEnable is true, a skip, a
 * completion with isClose, or a second counted click finishes the current activity.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.UnionAdCacheSelector;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.hz.AdPlayTracker;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class TtFullScreenVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final UnionFullScreenVideoAdImpl outer;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener adListener;

    private boolean skipped;

    TtFullScreenVideoListener(UnionFullScreenVideoAdImpl info, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener) {
        this.outer = info;
        this.adListener = unionFullScreenAdInteractionListener;
    }


    @Override
    public final void onAdShow() {
        AdReporter.reportAdImpress(outer.adInfo);
        // The stamp is read back in onAdClose to measure the exposure.
        outer.showTime = System.currentTimeMillis();
        if (this.adListener != null) {
            this.adListener.onAdShow();
        }
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();

        if (outer.adInfo != null) {
            AdPlayTracker.trackPackage(outer.adInfo.packageName);
        }
    }

    @Override
    public final void onAdVideoBarClick() {
        AdReporter.reportAdClick(outer.adInfo);
        if (this.adListener != null) {
            this.adListener.onAdVideoBarClick();
        }

        // Clicks are counted only while isVivoEnable is true. clickCount is static and is reset
        // only when a tt ad object is built, so two clicks in a row with no new tt object in
        // between finish the activity, even if they came on different ads.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            UnionFullScreenVideoAdImpl.clickCount++;
            if (UnionFullScreenVideoAdImpl.clickCount >= 2) {
                UnionActivityUtils.getInstance().getCurrentActivity().finish();
            }
        }
    }

    @Override
    public final void onAdClose() {
        // All close steps share one try block whose exceptions are dropped, so a throw early on
        // skips the later steps, including the preload and stopping the keyboard checks.
        try {
            // If onAdShow never ran for this object, showTime keeps its old value (0 on a fresh
            // object), and the duration becomes the whole epoch time.
            long showDuration = System.currentTimeMillis() - outer.showTime;
            AdReporter.reportAdExposure(outer.adInfo, showDuration);
            AdReporter.reportAdClose(outer.adInfo);

            // The reward depends only on the show duration compared through UnionAdCacheSelector,
            // not on whether the video completed.
            boolean isReward = UnionAdCacheSelector.isRewardTimeReached(outer.adInfo, showDuration);

            if (isReward) {
                AdReporter.reportAdReward(outer.adInfo);
            }
            if (adListener != null) {
                BLogger.d("UAD_LOG", "tt isReward:" + isReward);
                // The verdict goes out with amount 0 and an empty name, before onAdClose.
                adListener.onRewardVerify(isReward, 0, "");
                adListener.onAdClose();
            }

            // The next video for the same adInfo is preloaded after the caller has heard of the
            // close.
            AdFetchDispatcher.preloadVideoAd(outer.adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onVideoComplete() {
        AdReporter.reportAdComplete(outer.adInfo);
        if (this.adListener != null) {
            this.adListener.onVideoComplete();
        }

        // The activity is finished on completion only when isVivoEnable and isClose are both true.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            if (AdTool.getAdTool().getAdxManager().isClose()) {
                UnionActivityUtils.getInstance().getCurrentActivity().finish();
            }
        }
    }

    @Override
    public final void onSkippedVideo() {
        AdReporter.reportAdSkip(outer.adInfo);
        skipped = true;
        if (this.adListener != null) {
            this.adListener.onSkippedVideo();
        }

        // With isVivoEnable, every skip finishes the current activity, whatever the click count.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }
}
