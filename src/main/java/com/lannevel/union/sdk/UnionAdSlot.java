/*
 * Carries one ad request through the SDK. It holds the request fields the app sets through Builder
 * and the layer fields (unit id, prices, sort, mode, timings, counts) that the SDK writes through
 * setters before each network call. Every field is a primitive or a String, so the shallow copy
 * from clone already gives each layer independent values.
 */
package com.lannevel.union.sdk;

import com.lannevel.adx.sdk.AdTool;

/**
 * One ad request: the app's slot id and what it asks for (count, size, orientation...), and the
 * waterfall or bidding layer that the SDK fills in before it asks a network (unit id, cpm, sort...).
 * The SDK clones a slot for each layer it requests at once, so a clone shares nothing that a setter
 * changes.
 */
public class UnionAdSlot implements Cloneable {
    private long slotId;
    private String unitId;
    /**
     * Defaults to 1, so a slot built without setAdCount asks for a single ad.
     */
    private int adCount = 1;
    private float expressViewWidth;
    private float expressViewHeight;
    private int orientation;
    private int template;
    private boolean is_force;
    private int adWatchAgain;
    /** 0 express, 1 self-render. */
    private int slotType;
    /** 3 is the feed dialog scene. */
    private int scene;
    private int screenType;
    private String appInfo = "";
    private String webInfo = "";
    private boolean plugin;

    /**
     * Prices are kept as text and read "0" until a layer's value is set.
     */
    private String cpm = "0";
    private String rpm = "0";
    /**
     * Stays "-1" until a layer's sort position is written.
     */
    private String wf_sort = "-1";
    /** "1" waterfall, "2" bidding, "3" new bidding queue. */
    private String wf_switch = "1";
    private String is_fs = "0";
    private String ad_online_staus = "";
    private String cache_time = "";
    private long valid_time;
    private long startFetchTime;
    private int req_count;
    private int rty_cn;
    private boolean bidding;
    private boolean biddingSlot;
    private String placementId = "";
    private String appId = "";

    /**
     * The constructor is private, so a slot comes only from Builder.build or from clone.
     */
    private UnionAdSlot() {
    }

    /**
     * Object.clone copies every field, which Cloneable on the class allows. The override only
     * narrows the return type, but its throws clause still makes callers catch
     * CloneNotSupportedException.
     */
    @Override
    public UnionAdSlot clone() throws CloneNotSupportedException {
        return (UnionAdSlot) super.clone();
    }

    /**
     * slotId has no setter on the slot, so it is fixed once built and every clone keeps the app's
     * slot id.
     */
    public long getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getTemplate() {
        return template;
    }

    public boolean isIs_force() {
        return is_force;
    }

    public int getAdWatchAgain() {
        return adWatchAgain;
    }

    public int getSlotType() {
        return slotType;
    }

    /**
     * Builder has its own setSlotType, and this one overrides that value afterwards on the same
     * object.
     */
    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public int getScene() {
        return scene;
    }

    public int getScreenType() {
        return screenType;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public String getIs_fs() {
        return is_fs;
    }

    public void setIs_fs(String is_fs) {
        this.is_fs = is_fs;
    }

    public String getAd_online_staus() {
        return ad_online_staus;
    }

    public String getCache_time() {
        return cache_time;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public long getStartFetchTime() {
        return startFetchTime;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public int getReq_count() {
        return req_count;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public boolean isBiddingSlot() {
        return biddingSlot;
    }

    public void setBiddingSlot(boolean biddingSlot) {
        this.biddingSlot = biddingSlot;
    }

    /** The slot is the config's high-price reward slot. */
    public boolean isHigh() {
        // Looked up in AdxManager on each call rather than stored, so the answer follows whichever
        // config is loaded at that moment.
        return slotId == AdTool.getAdTool().getAdxManager().getHighestSlotId();
    }

    /** The slot is the config's multi-target ("other ad") slot. */
    public boolean isOtherAD() {
        // Uses the same per-call lookup as isHigh, matched against the config's other-ad slot id.
        return slotId == AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        /**
         * Each Builder owns a single slot: setters write into it directly and build returns that
         * same object. A later setter call or a second build therefore changes a slot already
         * handed out.
         */
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /** Width and height in dp. */
        public Builder setExpressViewSize(float width, float height) {
            // The slot has no height setter of its own, so height is set only here; width can
            // still be changed later through setExpressViewWidth.
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setTemplate(int template) {
            slot.template = template;
            return this;
        }

        public Builder setIsForce(boolean isForce) {
            slot.is_force = isForce;
            return this;
        }

        public Builder setAdWatchAgain(int adWatchAgain) {
            slot.adWatchAgain = adWatchAgain;
            return this;
        }

        public Builder setSlotType(int slotType) {
            slot.slotType = slotType;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy; a fresh Builder or clone gives an
         * independent slot.
         */
        public UnionAdSlot build() {
            return slot;
        }
    }
}
