/*
 * Holds one request to the exchange in a single mutable object: the Builder fills the app-side
 * fields (slot id, orientation, app and web info, plugin), and the public setters fill the
 * waterfall-layer fields on the built slot afterwards. The builder writes straight into the
 * private fields of its one slot instead of copying values at build time.
 */
package com.lannevel.adx.sdk;

/**
 * One request to the in-house ad exchange: the app's slot and, for a waterfall layer, what the union
 * SDK knows of that layer.
 */
public class LiquidAdSlot {
    private long slotId;
    private int orientation;
    /**
     * appInfo and webInfo start as "", so a slot built without them holds empty text rather than
     * null.
     */
    private String appInfo = "";
    private String webInfo = "";
    private boolean plugin;
    private String source;
    private String unitId;
    private String cache_time;
    private String cpm;
    private String rpm;
    private String wf_sort;
    private String wf_switch;
    private String is_fs;
    private boolean is_force;
    private long valid_time;
    private long startFetchTime;
    private int rty_cn;
    private int req_count;

    /**
     * None of the waterfall fields from here down can be set through the Builder; these setters
     * change a slot after build has returned it.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public void setIs_fs(String is_fs) {
        this.is_fs = is_fs;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    public static class Builder {
        /**
         * Created with the builder, so each Builder owns exactly one slot for its whole life.
         */
        private final LiquidAdSlot slot = new LiquidAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAppInfo(String appInfo) {
            slot.appInfo = appInfo;
            return this;
        }

        public Builder setWebInfo(String webInfo) {
            slot.webInfo = webInfo;
            return this;
        }

        public Builder setPlugin(boolean plugin) {
            slot.plugin = plugin;
            return this;
        }

        /**
         * Hands back the same instance on every call, not a copy: two builds from one builder give
         * one shared slot, and builder calls made after build still change the returned slot.
         */
        public LiquidAdSlot build() {
            return slot;
        }
    }
}
