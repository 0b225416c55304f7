/*
 * Handles feed ad fallback with a single extra step. loadNext marks the object exhausted and loads
 * right away from the other network's SDK: GDT when the source was "tt", otherwise TT. loadSdk
 * sets the slot's unit id for the chosen network from the adx manager. It then sends the slot to a
 * GDT native or express loader, to the SSP loader, or to the TT loader, each time with null as the
 * waterfall callback.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

import java.util.List;

public final class FeedWaterfall2 implements WaterfallCallback{

    private UnionAdSlot slot;
    private UnionFeedAd.UnionFeedAdListener listener;
    private boolean exhausted;

    public FeedWaterfall2(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void loadNext(String from) {
        // Set before loadSdk runs, so isExhausted is true even if loadSdk returns early on a null
        // slot or listener.
        exhausted = true;
        //只允许一层瀑布流
        String to = "tt".equalsIgnoreCase(from) ? "__sdk__gdt" : "__sdk__tt";
        // The source name is passed in the unitId position, so the TT branch receives it as its
        // fourth argument.
        loadSdk(to, from);
    }

    @Override
    public void loadSdk(String next, String unitId) {
        if (slot == null || listener == null) {
            return;
        }

        new StringBuilder("信息流广告位 ").append(slot.getSlotId()).append(" 用 ").append(next).append(" 补余");

        slot.setAdCount(1);
        if ("__sdk__gdt".equals(next)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId(
                    "gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"gdt"));
            // Slot type 1 uses the info-flow loader; every other type uses the express loader.
            if(slot.getSlotType() == 1){
                GdtAdLoader.loadInfoFlowAd(slot,listener,null,"");
            } else {
                GdtAdLoader.loadFeedExpressAd(slot, listener, null, "",false);
            }
        } else if ("__sdk__ssp".equals(next)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"ssp"));
            SspAdManager.loadFeedAd2(slot, listener, null, unitId,false);
        }else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(),"tt"));
            TtUnionAdapter.loadFeedAd3(slot, listener, null, unitId,false);
        }
    }

    @Override
    public void setConfig(List<String> parts, UnionRewardVideoAd rewardAd) {

    }

    @Override
    public boolean onError(int error, String message) {
        return false;
    }

    @Override
    public boolean isExhausted() {
        return exhausted;
    }

    @Override
    public void loadFallback(String fallback) {

    }

    @Override
    public void onClose() {
    }
}
