/*
 * Turns the ks reward video callbacks into AdReporter reports and calls on the app's union
 * listener. Play start stamps wrapper.showTimeMillis, and page dismissal subtracts that stamp from
 * the current time to report exposure. The same pair starts and stops the soft keyboard check. A
 * click on an app ad reports a download start and registers an install listener at most once per
 * listener instance. The step, map-based and extra reward callbacks do nothing.
 */
package com.lannevel.union.sdk.adapter;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.hz.AdPlayTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;

import java.util.Map;

final class KsRewardListener implements KsRewardVideoAd.RewardAdInteractionListener {
    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
    final RewardVideoAdWrapper wrapper;

    /**
     * Set on the first click of an app ad, so later clicks skip the download-start report and a
     * second install listener registration.
     */
    private boolean rewardReported;

    KsRewardListener(RewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onVideoPlayStart() {
        AdReporter.reportAdImpress(wrapper.adInfo);
        // onPageDismiss subtracts this stamp from the close time to get the exposure duration.
        wrapper.showTimeMillis = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdShow();
        }
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (wrapper.adInfo != null) {
            AdPlayTracker.trackPackage(wrapper.adInfo.packageName);
        }
    }

    @Override
    public void onVideoPlayEnd() {
        AdReporter.reportAdComplete(wrapper.adInfo);
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
        // Reported with code 60009 and detail "what:extra"; for example, what 1 and extra -1004
        // give "1:-1004".
        AdReporter.reportAdErrorBySlotId(wrapper.adInfo.slotId,"ks",60009,what+":"+extra);
        if (listener != null) {
            listener.onVideoError();
        }
    }

    @Override
    public void onRewardStepVerify(int rewardStepCount, int taskType) {
    }

    @Override
    public void onAdClicked() {
        AdReporter.reportAdClick(wrapper.adInfo);
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
        if (wrapper.adInfo.isApp && !rewardReported) {
            AdReporter.reportAdDownloadStart(wrapper.adInfo);
            KsAdHelper.addInstallListener(wrapper.adInfo.packageName, wrapper.adInfo);
            rewardReported = true;
        }
    }

    @Override
    public void onPageDismiss() {
        AdReporter.reportAdClose(wrapper.adInfo);
        // Exposure in ms; for example, play start at 1000 and dismiss at 31000 report 30000.
        AdReporter.reportAdExposure(wrapper.adInfo, System.currentTimeMillis() - wrapper.showTimeMillis);
        FeedDialogUtils.showAgainDialog(listener, wrapper.adInfo);
        AdFetchDispatcher.preloadVideoAd(wrapper.adInfo);
        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
    }

    @Override
    public void onVideoSkipToEnd(long playDuration) {
        BLogger.d("UAD", "onVideoSkipToEnd:"+playDuration);
    }

    @Override
    public void onRewardVerify() {
        AdReporter.reportAdReward(wrapper.adInfo);
        if (listener != null) {
            listener.onRewardVerify(true,
                    getAdIndex(UnionAdCacheManager.feedDialogShown),
                    0,
                    ""
            );
        }
    }

    @Override
    public void onRewardVerify(Map<String, Object> arg) {

    }

    @Override
    public void onExtraRewardVerify(int taskType) {
    }

    private int getAdIndex(boolean feedDialogShown) {
        return feedDialogShown ? 2 : 1;
    }


}
