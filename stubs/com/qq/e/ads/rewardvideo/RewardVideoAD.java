package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.GDTAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for GDT's reward video. A load reports loaded and video cached; a show reports shown,
 * exposed, a click when asked, video complete, the reward (with a transId) and closed.
 */
public class RewardVideoAD extends GDTAd {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        AdStandIn.load(posId, () -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        }, () -> listener.onError(new AdError(AdStandIn.NO_FILL, "no ad")));
    }

    public void showAD() {
        shown = true;
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", extraInfo.get("request_id"));
        AdStandIn.play(listener::onADShow, listener::onADExpose, AdStandIn.click(listener::onADClick), AdStandIn.VIDEO,
                listener::onVideoComplete, () -> listener.onReward(reward), listener::onADClose);
    }

    public String getAdNetWorkName() {
        return "gdt";
    }
}
