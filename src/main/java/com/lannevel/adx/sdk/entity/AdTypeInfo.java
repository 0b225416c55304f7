package com.lannevel.adx.sdk.entity;

/**
 * The layer picked for one request (from a waterfall {@code So} or a bidding {@code Bso}): the network,
 * its unit, and what the slot copies before the network is asked.
 */
public class AdTypeInfo {
    private String source;
    private String unitId;
    private String placementId = "";
    /** "fs", "rw", "drw", "frw", "srw". */
    private String videoAdType = "";
    private String cpm = "0";
    private String rpm = "0";
    private int wf_sort = -1;
    private int st;
    private long valid_time;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getVideoAdType() {
        return videoAdType;
    }

    public void setVideoAdType(String videoAdType) {
        this.videoAdType = videoAdType;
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

    public int getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(int wf_sort) {
        this.wf_sort = wf_sort;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }
}
