/*
 * Provides a one-shot fill-in for an interaction ad slot. The first loadNext call marks the
 * instance as used and requests a single ad from another network, chosen from the type that
 * failed. After that call, isExhausted reports true. loadSdk writes the chosen network's app id
 * and unit id into the shared slot and then passes the slot and listener to that network's loader.
 * The remaining callback methods do nothing, and onError always returns false.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

import java.util.List;

/**
 * 信息流广告位补余请求
 */
public final class InteractionFallback2 implements WaterfallCallback {
    private UnionAdSlot slot;
    /**
     * loadNext sets this and nothing clears it; isExhausted returns it, so the instance reports
     * itself used after its first fill-in.
     */
    private boolean filled;
    private UnionInteractionAd.UnionInteractionAdListener listener;

    public InteractionFallback2(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public final void onLoad(Object ad) {

    }

    @Override
    public final void loadNext(String adType) {
        filled = true;
        // A failed "tt" type, in any letter case, is retried on gdt. Every other type, including
        // null, goes to tt.
        String platform = "tt".equalsIgnoreCase(adType) ? "__sdk__gdt" : "__sdk__tt";
        loadSdk(platform, adType);
    }

    @Override
    public final void loadSdk(String platform, String adType) {
        // Without a slot or a listener, nothing is requested and the slot is left unchanged.
        if (slot == null || listener == null) {
            return;
        }
        new StringBuilder("信息流广告位 ").append(slot.getSlotId()).append(" 用 ").append(platform).append(" 补余");
        // A fill-in always asks for one ad, whatever count the slot held before.
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(platform)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadInterstitialAd(slot, listener, null, adType, false);
        } else if ("__sdk__ssp".equals(platform)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            SspAdManager.loadInteractionAd(slot, listener, null, adType, false);
        } else if ("__sdk__tt".equals(platform)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtUnionAdapter.loadInteractionAd(slot, listener, null, adType, false);
        } else {
            // Any platform string not matched above falls back to tt. Unlike the tt branch, this
            // keeps the slot's current app id and also takes the slot type from the tt
            // configuration.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "tt"));
            TtUnionAdapter.loadInteractionAd(slot, listener, null, adType, false);
        }
    }

    @Override
    public final void setConfig(List<String> platforms, UnionRewardVideoAd rewardVideoAd) {
    }

    @Override
    public final boolean isExhausted() {
        return filled;
    }

    @Override
    public final boolean onError(int errorCode, String errorMsg) {
        return false;
    }

    @Override
    public final void onClose() {

    }

    @Override
    public final void loadFallback(String slotId) {

    }
}
