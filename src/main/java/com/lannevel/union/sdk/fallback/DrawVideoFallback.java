/*
 * Rotates draw-video ad loading through the keys "tt", "gdt" and "ks" in a fixed cycle. Each
 * failure reported through loadNext picks the key after the failed adn and hands it to loadSdk.
 * loadSdk fills the slot's unit id and calls the matching loader, passing itself so the loader can
 * call back. isExhausted reports true from the second loadNext call on, and the other callback
 * methods do nothing.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

import java.util.List;

/**
 * draw视频广告瀑布流处理回调
 */
public final class DrawVideoFallback implements WaterfallCallback {

    private UnionAdSlot slot;
    private UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    /**
     * Counts loadNext calls and is never reset; once it reaches 2, useBackup stays true and
     * isExhausted returns it.
     */
    private int attempts;
    private boolean useBackup;

    public DrawVideoFallback(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public final void loadNext(String adn) {
        attempts++;
        // Example: the first failure leaves attempts at 1, so the chain is not exhausted; the
        // second makes it 2 and exhausted.
        if (attempts >= 2) {
            useBackup = true;
        }
        // 明确下一次加载SDK
        String sdk = "tt";
        if ("tt".equalsIgnoreCase(adn)) {
            sdk = "gdt";
        } else if ("gdt".equalsIgnoreCase(adn)) {
            sdk = "ks";
        } else if ("ks".equalsIgnoreCase(adn)) {
            sdk = "tt";
        }
        // 加载SDK
        loadSdk("__sdk__" + sdk, adn);
    }

    @Override
    public final void loadSdk(String sdk, String adn) {
        // Without a slot or listener, no load starts and no callback fires.
        if (slot != null && listener != null) {

            new StringBuilder().append("draw广告位 ").append(slot.getSlotId()).append(" 用 ").append(sdk).append(" 补余");
            if ("__sdk__gdt".equals(sdk)) {
                // Only the gdt branch also sets an app id; the other branches keep the slot's
                // existing one.
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                GdtAdLoader.loadDrawVideoAd(slot, this, listener, adn, false);
            } else if ("__sdk__ks".equals(sdk)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
                KsAdHelper.loadDrawVideoAd(slot, this, listener, adn, false);
            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                TtUnionAdapter.loadDrawVideoAd(slot, this, listener, adn, false);
            }

        }
    }

    @Override
    public final void onLoad(Object obj) {
    }

    @Override
    public final boolean onError(int code, String msg) {
        return false;
    }

    @Override
    public final void onClose() {

    }

    @Override
    public final boolean isExhausted() {
        return useBackup;
    }

    @Override
    public void loadFallback(String adn) {

    }

    @Override
    public void setConfig(List<String> waterfallSdkLists, UnionRewardVideoAd unionRewardVideoAd) {

    }
}
