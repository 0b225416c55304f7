/*
 * Pangle's SDK declares DownloadEventConfig as an interface, so each label and flag comes from an
 * implementation; here the unkept ones are fixed at null or false.
 */
package com.ss.android.download.api.download;

import org.json.JSONObject;

/**
 * Stand-in for Pangle's download event config: every value is empty unless a subclass gives one;
 * the scene and refer are kept.
 */
public class DownloadEventConfig {

    private int downloadScene;
    private String refer;

    public String getRefer() {
        return refer;
    }

    public String getClickButtonTag() {
        return null;
    }

    public String getClickItemTag() {
        return null;
    }

    public String getClickLabel() {
        return null;
    }

    public String getClickStartLabel() {
        return null;
    }

    public String getClickPauseLabel() {
        return null;
    }

    public String getClickContinueLabel() {
        return null;
    }

    public String getClickInstallLabel() {
        return null;
    }

    public String getStorageDenyLabel() {
        return null;
    }

    public Object getExtraEventObject() {
        return null;
    }

    public int getDownloadScene() {
        return downloadScene;
    }

    public boolean isEnableClickEvent() {
        return false;
    }

    public boolean isEnableV3Event() {
        return false;
    }

    public JSONObject getExtraJson() {
        return null;
    }

    public JSONObject getParamsJson() {
        return null;
    }

    public void setDownloadScene(int downloadScene) {
        this.downloadScene = downloadScene;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }
}
