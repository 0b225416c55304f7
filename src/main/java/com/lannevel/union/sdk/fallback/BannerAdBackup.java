/*
 * Recovers a failed banner load by loading the banner once from the other network, gdt or tt. Only
 * loadNext and loadSdk do work. loadNext sets fallbackUsed, so isExhausted reports true from then
 * on, and passes the chosen network to loadSdk. loadSdk rewrites the shared slot's ids and hands
 * the slot and listener to that network's loader. The other callbacks are empty, and onError
 * always returns false.
 */
package com.lannevel.union.sdk.fallback;

/**
 * Banner backup: when {@code loadNext} is called with the network that
 * failed, the banner is loaded from the other SDK (gdt or tt).
 */
public final class BannerAdBackup implements com.lannevel.union.sdk.fallback.WaterfallCallback {

    private com.lannevel.union.sdk.UnionAdSlot slot;
    private com.lannevel.union.sdk.UnionBannerAd.UnionBannerAdListener listener;
    /**
     * Starts false and is set only by loadNext, before the fallback request is sent.
     */
    private boolean fallbackUsed;

    public BannerAdBackup(com.lannevel.union.sdk.UnionAdSlot slot,
                          com.lannevel.union.sdk.UnionBannerAd.UnionBannerAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void setConfig(java.util.List<String> sequence, com.lannevel.union.sdk.UnionRewardVideoAd ad) {
    }

    @Override
    public boolean isExhausted() {
        return fallbackUsed;
    }

    @Override
    public void onLoad(Object cachedAd) {
    }

    @Override
    public boolean onError(int code, String msg) {
        return false;
    }

    @Override
    public void loadNext(String errorMsg) {
        fallbackUsed = true;
        // Example: "tt" or "TT" gives "__sdk__gdt". Any other text, including null
        // (equalsIgnoreCase returns false for null), gives "__sdk__tt".
        String opposite = "tt".equalsIgnoreCase(errorMsg)
                ? "__sdk__gdt"
                : "__sdk__tt";
        // The failed network's name goes on as self, which only the tt loader receives.
        loadSdk(opposite, errorMsg);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void loadFallback(String errorMsg) {
    }

    @Override
    public void loadSdk(String unit, String self) {
        // Without a slot or a listener the call returns silently and loads nothing.
        if (slot == null || listener == null) return;
        StringBuilder sb = new StringBuilder();
        sb.append("banner广告位 ").append(slot.getSlotId()).append(" 用 ")
                .append(unit).append(" 补余");

        slot.setAdCount(1); //保持slot中的唯一广告
        // Any unit other than "__sdk__gdt" takes the tt branch. Only the gdt branch also sets the
        // slot's app id.
        if ("__sdk__gdt".equals(unit)) {
            slot.setAppId(com.lannevel.union.sdk.AdUnionTool.getAdTool().getAppId("gdt"));
            final String unitId = com.lannevel.adx.sdk.AdTool.getAdTool().getAdxManager()
                    .getAdUnitId(slot.getSlotId(), "gdt");
            slot.setUnitId(unitId);
            com.lannevel.union.sdk.gdt.GdtAdLoader.loadBannerAd(slot, listener, null, "", false);
        } else {
            slot.setUnitId(com.lannevel.adx.sdk.AdTool.getAdTool().getAdxManager()
                    .getAdUnitId(slot.getSlotId(), "tt"));
            com.lannevel.union.sdk.gdt.TtUnionAdapter.loadBannerAd(slot, listener,
                    null, self, false);
        }
    }
}
