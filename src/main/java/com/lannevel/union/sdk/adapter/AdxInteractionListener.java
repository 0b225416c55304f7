/*
 * Passes playback events from the adx reward video ad on to the app's union listener, checking for
 * a null listener before each forward. Reward reports always carry verified true, amount 0 and an
 * empty name, with the index taken from the shared feedDialogShown flag. On close it shows the
 * again-dialog and then starts preloading the next video for the same adInfo.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

final class AdxInteractionListener implements LiquidRewardVideoAd.InteractionListener {
    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
    final RewardVideoAdWrapper wrapper;

    AdxInteractionListener(RewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onRewardVerify() {
        if (listener != null) {
            listener.onRewardVerify(
                    true,
                    getAdIndex(),
                    0,
                    ""
            );
        }
    }

    private int getAdIndex() {
        // The index is 2 once the shared feed dialog flag is set, otherwise 1.
        return UnionAdCacheManager.feedDialogShown ? 2 : 1;
    }

    @Override
    public void onAdClose() {
        // Unlike the other callbacks, this one runs with no listener check. The dialog is
        // requested before the preload is queued.
        FeedDialogUtils.showAgainDialog(listener, wrapper.adInfo);
        AdFetchDispatcher.preloadVideoAd(wrapper.adInfo);
    }

    @Override
    public void onAdClick(int type) {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }
}
