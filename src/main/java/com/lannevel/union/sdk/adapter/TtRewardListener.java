/*
 * Turns tt reward video callbacks into reports and calls on the app's union listener, sharing
 * wrapper.adInfo and wrapper.showTimeMillis with the other adapters. Show stamps the time that the
 * reward and close callbacks subtract to get exposure. Close reports that exposure, shows the
 * again-dialog and preloads the next video. onRewardArrived with rewardType 0 is the path that
 * sets the preload flag and notifies the listener. A nonzero type only logs ad_reward_advanced,
 * and onRewardVerify only logs ad_old_reward.
 */
package com.lannevel.union.sdk.adapter;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.hz.AdPlayTracker;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.JsonUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.ViewUtils;

import java.util.Map;

final class TtRewardListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
    final RewardVideoAdWrapper wrapper;

    TtRewardListener(RewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        AdReporter.reportAdImpress(wrapper.adInfo);
        // Later callbacks subtract this stamp to report exposure time.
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
    public void onAdVideoBarClick() {
        AdReporter.reportAdClick(wrapper.adInfo);
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    public void onVideoComplete() {
        AdReporter.reportAdComplete(wrapper.adInfo);
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError() {
        // No AdReporter call here; the error is only forwarded.
        if (listener != null) {
            listener.onVideoError();
        }
    }

    @Override
    public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extraInfo) {
        AdInfo2 adInfo2 = wrapper.adInfo;
        // For example, shown at 5000 and rewarded at 35000 gives 30000.
        long exposureTime = System.currentTimeMillis() - wrapper.showTimeMillis;
        // Any nonzero rewardType is logged and returns early, without setting the preload flag or
        // calling the listener.
        if (rewardType != 0) {
            final Map<String, String> params = AdReporter.toEventParams(adInfo2);
            params.put("exposureTime", String.valueOf(exposureTime));
            params.put("rewardType", String.valueOf(rewardType));
            params.put("rewardVerify", String.valueOf(rewardVerify));
            params.put("extraInfo", JsonUtils.getJson(extraInfo));
            ReportHandler.onEvent("ad_reward_advanced", params);
            return;
        }
        // Set only on the rewardType 0 path, before the event and the listener call.
        UnionAdCacheManager.preloadInProgress = true;
        final Map<String, String> params = AdReporter.toEventParams(adInfo2);
        params.put("exposureTime", String.valueOf(exposureTime));
        params.put("rewardType", String.valueOf(rewardType));
        params.put("rewardVerify", String.valueOf(rewardVerify));
        params.put("extraInfo", JsonUtils.getJson(extraInfo));
        ReportHandler.onEvent("ad_reward", params);
        if (adInfo2 != null) {
            // styleType 3 also removes the click tips; a null adInfo skips this.
            if (adInfo2.styleType == 3) {
                ViewUtils.removeClickViewTips();
            }
        }
        if (listener != null) {
            // Passes rewardVerify as received, so it may be false, with index 1 or 2, amount 3000
            // and an empty name.
            listener.onRewardVerify(rewardVerify,
                    getAdIndex(UnionAdCacheManager.feedDialogShown), 3000, "");
        }
    }

    @Override
    public void onSkippedVideo() {
        AdReporter.reportAdSkip(wrapper.adInfo);
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }

    private int getAdIndex(boolean feedDialogShown) {
        return feedDialogShown ? 2 : 1;
    }

    @Override
    public void onRewardVerify(
            boolean rewardVerify, int rewardAmount, String rewardName,
            int errorCode, String errorMsg
    ) {
        AdInfo2 adInfo2 = wrapper.adInfo;
        long exposureTime = System.currentTimeMillis() - wrapper.showTimeMillis;
        // The event is logged only; the listener is not told, so rewards reach the app only
        // through onRewardArrived with type 0.
        final Map<String, String> params = AdReporter.toEventParams(adInfo2);
        params.put("exposureTime", String.valueOf(exposureTime));
        params.put("rewardAmount", String.valueOf(rewardAmount));
        params.put("rewardVerify", String.valueOf(rewardVerify));
        params.put("rewardName", String.valueOf(rewardName));
        params.put("errorCode", String.valueOf(errorCode));
        // errorMsg is stored as given. The other values go through String.valueOf, so a null
        // rewardName becomes "null".
        params.put("errorMsg", errorMsg);
        ReportHandler.onEvent("ad_old_reward", params);
    }

    @Override
    public void onAdClose() {
        AdReporter.reportAdClose(wrapper.adInfo);
        AdReporter.reportAdExposure(wrapper.adInfo, System.currentTimeMillis() - wrapper.showTimeMillis);
        // The dialog is requested before the next video preload is queued, after close and
        // exposure have been reported.
        FeedDialogUtils.showAgainDialog(listener, wrapper.adInfo);
        AdFetchDispatcher.preloadVideoAd(wrapper.adInfo);
        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
    }
}
