package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAd;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

import standin.AdStandIn;

/**
 * Stand-in for Sigmob's reward video. A load reports preloaded and loaded; a show reports play
 * start, a click when asked, play end, the reward and closed.
 */
public class WindRewardVideoAd extends WindAd {

    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request.placementId);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindRewardVideoAdListener l = listener;
        AdStandIn.load(placementId, () -> {
            ready = true;
            l.onRewardAdPreLoadSuccess(placementId);
            l.onRewardAdLoadSuccess(placementId);
        }, () -> l.onRewardAdLoadError(new WindAdError(AdStandIn.NO_FILL, "no ad"), placementId));
    }

    /**
     * Ignores options, unlike Sigmob, which reads scene settings from them.
     */
    public void show(HashMap<String, String> options) {
        ready = false;
        WindRewardVideoAdListener l = listener;
        // Reward is always true here; Sigmob can report it withheld.
        AdStandIn.play(() -> l.onRewardAdPlayStart(placementId), AdStandIn.click(() -> l.onRewardAdClicked(placementId)),
                AdStandIn.VIDEO, () -> l.onRewardAdPlayEnd(placementId), () -> l.onRewardAdRewarded(new WindRewardInfo(true), placementId),
                () -> l.onRewardAdClosed(placementId));
    }
}
