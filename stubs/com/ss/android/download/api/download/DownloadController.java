/*
 * Pangle's SDK declares DownloadController as an interface, so each value there comes from an
 * implementation; here the getters without a field answer with a fixed false, zero or null.
 */
package com.ss.android.download.api.download;

import org.json.JSONObject;

/**
 * Stand-in for Pangle's download controller: every value is empty unless a subclass gives one; the
 * link and download modes and the compliance-dialog and new-activity switches are kept.
 */
public class DownloadController {

    private int linkMode, downloadMode;
    private boolean showComplianceDialog, newActivity;

    public int getLinkMode() {
        return linkMode;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public boolean isEnableBackDialog() {
        return false;
    }

    public boolean isAddToDownloadManage() {
        return false;
    }

    public boolean isEnableMultipleDownload() {
        return false;
    }

    public int getDowloadChunkCount() {
        return 0;
    }

    public Object getExtraClickOperation() {
        return null;
    }

    public boolean shouldUseNewWebView() {
        return false;
    }

    public int getInterceptFlag() {
        return 0;
    }

    public JSONObject getExtraJson() {
        return null;
    }

    public Object getExtraObject() {
        return null;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public void setEnableShowComplianceDialog(boolean enable) {
        showComplianceDialog = enable;
    }

    public boolean enableShowComplianceDialog() {
        return showComplianceDialog;
    }

    public boolean isAutoDownloadOnCardShow() {
        return false;
    }

    public boolean enableNewActivity() {
        return newActivity;
    }

    public void setEnableNewActivity(boolean enable) {
        newActivity = enable;
    }

    public boolean enableAH() {
        return false;
    }

    public boolean enableAM() {
        return false;
    }
}
