/*
 * compare() and the package-level cpm() helper, which FullComparatorSort also calls, turn each
 * item into one double price before comparing. cpm() branches on the runtime type. A waterfall
 * layer (So) gives only its own cpm string. A bare AdInfo2 gives only its field. Each of the seven
 * ad formats gives both its info and getCpm(). Any other type gives neither and prices at 0.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdInfo2;

import java.util.Comparator;

/**
 * Orders loaded ads of every format, and waterfall layers, by cpm from the highest down. An ad's
 * price is the cpm its ad info carries (what the pickers compare), else its own getCpm(); a price
 * that does not parse counts as 0. Equal prices keep their order.
 */
@SuppressWarnings("rawtypes")
public class ComparatorSort implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        // Arguments are swapped so the higher price sorts first: first at 1.5 and second at 3.0
        // give Double.compare(3.0, 1.5) = 1, placing second ahead.
        return Double.compare(cpm(second), cpm(first));
    }

    static double cpm(Object item) {
        String cpm = null;
        AdInfo2 info = null;
        if (item instanceof So) {
            cpm = ((So) item).getCpm();
        } else if (item instanceof AdInfo2) {
            // An AdInfo2 has no getCpm() to fall back on, so only its cpm field counts.
            info = (AdInfo2) item;
        } else if (item instanceof UnionRewardVideoAd) {
            info = ((UnionRewardVideoAd) item).getAdInfo();
            cpm = ((UnionRewardVideoAd) item).getCpm();
        } else if (item instanceof UnionFullScreenVideoAd) {
            info = ((UnionFullScreenVideoAd) item).getAdInfo();
            cpm = ((UnionFullScreenVideoAd) item).getCpm();
        } else if (item instanceof UnionInteractionAd) {
            info = ((UnionInteractionAd) item).getAdInfo();
            cpm = ((UnionInteractionAd) item).getCpm();
        } else if (item instanceof UnionSplashAd) {
            info = ((UnionSplashAd) item).getAdInfo();
            cpm = ((UnionSplashAd) item).getCpm();
        } else if (item instanceof UnionBannerAd) {
            info = ((UnionBannerAd) item).getAdInfo();
            cpm = ((UnionBannerAd) item).getCpm();
        } else if (item instanceof UnionFeedAd) {
            info = ((UnionFeedAd) item).getAdInfo();
            cpm = ((UnionFeedAd) item).getCpm();
        } else if (item instanceof UnionDrawVideoAd) {
            info = ((UnionDrawVideoAd) item).getAdInfo();
            cpm = ((UnionDrawVideoAd) item).getCpm();
        }
        // A non-null info cpm overrides getCpm() even when both are set; an info with a null cpm
        // falls back to getCpm().
        if (info != null && info.cpm != null) {
            cpm = info.cpm;
        }
        try {
            // parseDouble throws on null as well as on bad text, and both cases are caught below,
            // so null or "abc" becomes 0 and sorts after any positive price.
            return Double.parseDouble(cpm);
        } catch (Exception e) {
            return 0;
        }
    }
}
