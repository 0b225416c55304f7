/*
 * Pangle's SDK declares DownloadModel as an interface, so its URL, name, package and ids come from
 * an implementation; here those getters answer null, zero or false.
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.d;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Pangle's download model (com.ss.android.download.api.*): every value is empty
 * unless a subclass gives one; the file path and the wifi, toast and notification flags are kept
 * (the force calls set them).
 */
public class DownloadModel {

    private String filePath;
    /**
     * The toast and notification flags start true and the wifi flag starts false; each force call
     * changes one flag for good, because no method here sets it back.
     */
    private boolean needWifi, showToast = true, showNotification = true;

    public String getDownloadUrl() {
        return null;
    }

    public List<String> getBackupUrls() {
        return null;
    }

    public String getNotificationJumpUrl() {
        return null;
    }

    public long getId() {
        return 0;
    }

    public String getMd5() {
        return null;
    }

    public long getExpectFileLength() {
        return 0;
    }

    public long getExtraValue() {
        return 0;
    }

    public String getName() {
        return null;
    }

    public String getMimeType() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isNeedWifi() {
        return needWifi;
    }

    public boolean isInExternalPublicDir() {
        return false;
    }

    public boolean isVisibleInDownloadsUi() {
        return false;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return null;
    }

    public void forceWifi() {
        needWifi = true;
    }

    public JSONObject getDownloadSettings() {
        return null;
    }

    public void forceHideToast() {
        showToast = false;
    }

    public void forceHideNotification() {
        showNotification = false;
    }

    public boolean needIndependentProcess() {
        return false;
    }

    public int getVersionCode() {
        return 0;
    }

    public String getVersionName() {
        return null;
    }

    public boolean isAd() {
        return false;
    }

    public String getLogExtra() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public String getAppIcon() {
        return null;
    }

    public DeepLink getDeepLink() {
        return null;
    }

    public List<String> getClickTrackUrl() {
        return null;
    }

    public JSONObject getExtra() {
        return null;
    }

    public int getModelType() {
        return 0;
    }

    public d getQuickAppModel() {
        return null;
    }

    public boolean autoInstallWithoutNotification() {
        return false;
    }

    public IDownloadFileUriProvider getDownloadFileUriProvider() {
        return null;
    }

    public boolean shouldDownloadWithPatchApply() {
        return false;
    }

    public int getExecutorGroup() {
        return 0;
    }

    public int getFunnelType() {
        return 0;
    }

    public String getStartToast() {
        return null;
    }

    public DownloadModel setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getSdkMonitorScene() {
        return null;
    }

    public boolean isAutoInstall() {
        return false;
    }

    public boolean distinctDir() {
        return false;
    }

    public boolean enablePause() {
        return false;
    }
}
