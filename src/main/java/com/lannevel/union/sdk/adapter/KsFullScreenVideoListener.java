/*
 * Turns ks full-screen video events into report calls and into calls on the caller's interaction
 * listener, using the shared ad object for its adInfo and show time. onVideoPlayStart stamps
 * showTime on that object and starts keyboard status checks. onPageDismiss then reads the stamp to
 * get the exposure length and decide the reward, reports, notifies, preloads the next video and
 * stops the checks. Clicks on app ads start download reporting and install tracking once per
 * listener instance. When isVivoEnable is true, a skip, or a completion with isClose, finishes the
 * current activity.
 */
package com.lannevel.union.sdk.adapter;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.UnionAdCacheSelector;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.hz.AdPlayTracker;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class KsFullScreenVideoListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final UnionFullScreenVideoAdImpl outer;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener adListener;
    /**
     * Set on the first click of an app ad, so the download-start report and the install listener
     * happen once per listener, however many clicks follow.
     */
    private boolean clicked;
    private boolean skipped;

    KsFullScreenVideoListener(UnionFullScreenVideoAdImpl info, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener) {
        this.outer = info;
        this.adListener = unionFullScreenAdInteractionListener;
    }

    @Override
    public final void onAdClicked() {
        // The click is reported on every click, before the listener hears of it and before the
        // one-time download handling.
        AdReporter.reportAdClick(outer.adInfo);
        if (this.adListener != null) {
            this.adListener.onAdVideoBarClick();
        }

        if (outer.adInfo.isApp) {
            if (!clicked) {
                AdReporter.reportAdDownloadStart(outer.adInfo);
                KsAdHelper.addInstallListener(outer.adInfo.packageName, outer.adInfo);
                clicked = true;
            }
        }
    }

    @Override
    public final void onPageDismiss() {
        // All dismiss steps share one try block whose exceptions are dropped, so a throw in an
        // early report skips the later steps, including the preload and stopping the keyboard
        // checks.
        try {
            // showTime is stamped in onVideoPlayStart. If no start was seen, it keeps whatever it
            // held (0 on a fresh ad object), and the duration becomes the whole current epoch time
            // in milliseconds.
            long showDuration = System.currentTimeMillis() - outer.showTime;
            AdReporter.reportAdExposure(outer.adInfo, showDuration);
            AdReporter.reportAdClose(outer.adInfo);

            // The reward is decided only from the measured show duration, not from completion or
            // skip, and the same verdict is both reported and passed to the listener.
            boolean isReward = UnionAdCacheSelector.isRewardTimeReached(outer.adInfo, showDuration);

            if (isReward) {
                AdReporter.reportAdReward(outer.adInfo);
            }
            if (adListener != null) {
                BLogger.d("UAD_LOG", "ks isReward:" + isReward);
                // The reward verdict goes out with amount 0 and an empty name, before onAdClose is
                // called.
                adListener.onRewardVerify(isReward, 0, "");
                adListener.onAdClose();
            }

            // The next video for the same adInfo is preloaded only after the caller has been told
            // of the close.
            AdFetchDispatcher.preloadVideoAd(outer.adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSkippedVideo() {
        AdReporter.reportAdSkip(outer.adInfo);
        skipped = true;
        if (this.adListener != null) {
            this.adListener.onSkippedVideo();
        }

        // When isVivoEnable is true, a skip also finishes the activity that UnionActivityUtils
        // currently tracks.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public final void onVideoPlayEnd() {
        AdReporter.reportAdComplete(outer.adInfo);

        if (this.adListener != null) {
            this.adListener.onVideoComplete();
        }

        // With isVivoEnable, completion finishes the current activity only when isClose is also
        // true; otherwise the player stays open after the video ends.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            if (AdTool.getAdTool().getAdxManager().isClose()) {
                UnionActivityUtils.getInstance().getCurrentActivity().finish();
            }
        }
    }

    @Override
    public final void onVideoPlayError(int what, int int2) {
        // Play errors are reported by slot id under the fixed code 60009, with the two platform
        // values joined as "what:extra".
        AdReporter.reportAdErrorBySlotId(outer.adInfo.slotId, "ks", 60009, what + ":" + int2);
        if (this.adListener != null) {
            this.adListener.onVideoError();
        }
    }

    @Override
    public final void onVideoPlayStart() {
        AdReporter.reportAdImpress(outer.adInfo);

        // Stamped after the impression report; onPageDismiss subtracts it to measure how long the
        // ad was shown.
        outer.showTime = System.currentTimeMillis();
        if (this.adListener != null) {
            this.adListener.onAdShow();
        }
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();

        // The package is passed to AdPlayTracker only when adInfo exists.
        if (outer.adInfo != null) {
            AdPlayTracker.trackPackage(outer.adInfo.packageName);
        }
    }
}
