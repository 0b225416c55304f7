package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import standin.AdStandIn;

/**
 * Stand-in for OPPO's reward video. A load reports success, or fails through the message-only
 * onAdFailed (the one the adapter handles); a show reports play start, a click
 * when asked, play complete, the reward and close. Rank notices are kept in win and loss.
 */
public class RewardVideoAd {

    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    public Object[] win, loss;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        AdStandIn.load(posId, () -> {
            ready = true;
            listener.onAdSuccess();
        }, () -> listener.onAdFailed("no ad"));
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        AdStandIn.play(listener::onVideoPlayStart, AdStandIn.click(() -> listener.onAdClick(0)), AdStandIn.VIDEO,
                listener::onVideoPlayComplete, listener::onReward, () -> listener.onVideoPlayClose(0));
    }

    public int getECPM() {
        return AdStandIn.price(posId);
    }

    public void notifyRankWin(int price) {
        win = new Object[]{price};
    }

    public void notifyRankLoss(int reason, String winner, int price) {
        loss = new Object[]{reason, winner, price};
    }
}
