package com.lannevel.union.sdk.adapter;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/**
 * GDT's reward video listener with the union ad it fills: the loader sets {@code wrapper.gdtAd}
 * before the request, and every callback reports through {@link #wrapper}.
 */
public abstract class RewardVideoCallback implements RewardVideoADListener {
    public final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper("gdt");
    /** Set at the first click, so a download start is reported once. */
    protected boolean clicked;
}
