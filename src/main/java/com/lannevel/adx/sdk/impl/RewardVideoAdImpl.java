/*
 * Holds a reward video bid and its listeners until the host shows the ad. The bid and the backup
 * list are public fields filled in after construction. showRewardVideoAd hands only the
 * orientation and the uuid to RewardVideoLauncher, and the getters expose the stored listeners for
 * use elsewhere.
 */
package com.lannevel.adx.sdk.impl;

import android.app.Activity;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.ad.AdActions;
import com.lannevel.adx.sdk.ad.RewardVideoLauncher;
import com.lannevel.adx.sdk.entity.AdItem;

import java.io.Serializable;
import java.util.List;

public final class RewardVideoAdImpl implements LiquidRewardVideoAd, Serializable {
    private long createTime = 0;
    public List<String> adxBackupList;
    public AdItem.Bid bid;
    private LiquidAdDownloadListener downloadListener;
    private LiquidRewardVideoAd.InteractionListener interactionListener;

    public RewardVideoAdImpl() {
        // Set at construction so getCacheTime can report the ad's age in whole seconds, e.g. 2500
        // ms old gives "2".
        createTime = System.currentTimeMillis();
    }

    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public boolean isApp() {
        // With no bid the answer is true; otherwise only action code 5 counts.
        if (bid == null) {
            return true; // 全屏默认app下载
        }
        return bid.getAction() == 5;
    }

    @Override
    public String getCpm() {
        if (bid != null) {
            return bid.getCpm();
        }

        // Returns the string "0" rather than null when there is no bid.
        return "0";
    }

    @Override
    public String getId() {
        if (bid != null && AdActions.isNativeBid(bid)) {
            return String.valueOf(bid.getAdmnative().getAdId());
        }

        return "";
    }

    @Override
    public int getType() {
        if (bid != null && AdActions.isNativeBid(bid)) {
            return bid.getAction();
        }

        return 0;
    }

    @Override
    public String source() {
        return "adx";
    }

    @Override
    public String getPayload() {
        if (AdActions.isValidBid(bid)) {
            return bid.getAdSystem();
        }

        return null;
    }

    @Override
    public List<String> getAdxBackupList() {
        return adxBackupList;
    }

    @Override
    public String getUuid() {
        // Accepts a bid that passes either check, so it can return a uuid where the other getters
        // return null.
        if (AdActions.isValidBid(bid) || AdActions.isNativeBid(bid)) {
            return bid.getUuid();
        }

        return null;
    }

    @Override
    public String getExtraInfo() {
        if (AdActions.isValidBid(bid)) {
            return bid.getExtraInfo();
        }

        return null;
    }

    @Override
    public void showRewardVideoAd(Activity activity, boolean isPortrait) {
        // Orientation defaults to 1 without a bid. The uuid passed is null when both of getUuid's
        // checks fail.
        int orient = 1;
        if (null != bid) {
            orient = bid.getOrientation();
        }
        RewardVideoLauncher.launch(activity, orient, getUuid(), isPortrait);
    }


    @Override
    public void setInteractionListener(LiquidRewardVideoAd.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public LiquidRewardVideoAd.InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public LiquidAdDownloadListener getDownloadListener() {
        return downloadListener;
    }
}
