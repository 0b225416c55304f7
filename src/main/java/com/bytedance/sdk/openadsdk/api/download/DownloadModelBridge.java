/*
 * Lets another side read a DownloadModel and trigger a few actions on it through numeric keys.
 * values() passes forty model properties, each paired with a key in the 223400 range. call(), and
 * apply() through handleBridgeCall, dispatch four actions: three force switches that take no
 * arguments, and a file-path setter that returns the model's result. With a null model, the
 * getters return null, 0 or false and the actions do nothing.
 */
package com.bytedance.sdk.openadsdk.api.download;

import android.util.SparseArray;

import com.bykv.result.builder.if__2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

public class DownloadModelBridge implements Bridge, Function {
    /**
     * Assigned only by the constructor and possibly null.
     */
    private DownloadModel model;

    public DownloadModelBridge(DownloadModel model) {
        this.model = model;
    }

    /**
     * Every getter below follows the same pattern: delegate when a model is wrapped, otherwise
     * return null, 0 or false. This way values() can still be built around a missing model.
     */
    public String getDownloadUrl() {
        if (model != null) {
            return model.getDownloadUrl();
        }
        return null;
    }

    public List<String> getBackupUrls() {
        if (model != null) {
            return model.getBackupUrls();
        }
        return null;
    }

    public String getNotificationJumpUrl() {
        if (model != null) {
            return model.getNotificationJumpUrl();
        }
        return null;
    }

    /**
     * The long and int getters here fall back to 0, while DownloadShortInfoBridge uses -1 for its
     * ids and byte counts.
     */
    public long getId() {
        if (model != null) {
            return model.getId();
        }
        return 0;
    }

    public String getMd5() {
        if (model != null) {
            return model.getMd5();
        }
        return null;
    }

    public long getExpectFileLength() {
        if (model != null) {
            return model.getExpectFileLength();
        }
        return 0;
    }

    public long getExtraValue() {
        if (model != null) {
            return model.getExtraValue();
        }
        return 0;
    }

    public String getName() {
        if (model != null) {
            return model.getName();
        }
        return null;
    }

    public String getMimeType() {
        if (model != null) {
            return model.getMimeType();
        }
        return null;
    }

    /**
     * The bridge hands on the model's map as it receives it, with no copy made here.
     */
    public Map<String, String> getHeaders() {
        if (model != null) {
            return model.getHeaders();
        }
        return null;
    }

    public boolean isShowToast() {
        if (model != null) {
            return model.isShowToast();
        }
        return false;
    }

    public boolean isShowNotification() {
        if (model != null) {
            return model.isShowNotification();
        }
        return false;
    }

    public boolean isNeedWifi() {
        if (model != null) {
            return model.isNeedWifi();
        }
        return false;
    }

    public boolean isInExternalPublicDir() {
        if (model != null) {
            return model.isInExternalPublicDir();
        }
        return false;
    }

    public boolean isVisibleInDownloadsUi() {
        if (model != null) {
            return model.isVisibleInDownloadsUi();
        }
        return false;
    }

    public String getFilePath() {
        if (model != null) {
            return model.getFilePath();
        }
        return null;
    }

    public String getFileName() {
        if (model != null) {
            return model.getFileName();
        }
        return null;
    }

    /**
     * Reached from method id 223417 in both call() and handleBridgeCall; it has no effect when no
     * model is wrapped.
     */
    public void forceWifi() {
        if (model != null) {
            model.forceWifi();
        }
    }

    public JSONObject getDownloadSettings() {
        if (model != null) {
            return model.getDownloadSettings();
        }
        return null;
    }

    /**
     * Like forceWifi, this and forceHideNotification are reached only as method ids (223419 and
     * 223420) and do nothing without a model.
     */
    public void forceHideToast() {
        if (model != null) {
            model.forceHideToast();
        }
    }

    public void forceHideNotification() {
        if (model != null) {
            model.forceHideNotification();
        }
    }

    public boolean isNeedIndependentProcess() {
        if (model != null) {
            return model.needIndependentProcess();
        }
        return false;
    }

    public int getVersionCode() {
        if (model != null) {
            return model.getVersionCode();
        }
        return 0;
    }

    public String getVersionName() {
        if (model != null) {
            return model.getVersionName();
        }
        return null;
    }

    public boolean isAd() {
        if (model != null) {
            return model.isAd();
        }
        return false;
    }

    public String getLogExtra() {
        if (model != null) {
            return model.getLogExtra();
        }
        return null;
    }

    public String getPackageName() {
        if (model != null) {
            return model.getPackageName();
        }
        return null;
    }

    public String getAppIcon() {
        if (model != null) {
            return model.getAppIcon();
        }
        return null;
    }

    /**
     * The DeepLink object is passed through unchanged and ends up under key 223428 in values().
     */
    public DeepLink getDeepLink() {
        if (model != null) {
            return model.getDeepLink();
        }
        return null;
    }

    public List<String> getClickTrackUrl() {
        if (model != null) {
            return model.getClickTrackUrl();
        }
        return null;
    }

    public JSONObject getExtra() {
        if (model != null) {
            return model.getExtra();
        }
        return null;
    }

    public int getModelType() {
        if (model != null) {
            return model.getModelType();
        }
        return 0;
    }

    public com.ss.android.download.api.model.d getQuickAppModel() {
        if (model != null) {
            return model.getQuickAppModel();
        }
        return null;
    }

    public boolean autoInstallWithoutNotification() {
        if (model != null) {
            return model.autoInstallWithoutNotification();
        }
        return false;
    }

    public IDownloadFileUriProvider getDownloadFileUriProvider() {
        if (model != null) {
            return model.getDownloadFileUriProvider();
        }
        return null;
    }

    public boolean shouldDownloadWithPatchApply() {
        if (model != null) {
            return model.shouldDownloadWithPatchApply();
        }
        return false;
    }

    public int getExecutorGroup() {
        if (model != null) {
            return model.getExecutorGroup();
        }
        return 0;
    }

    public int getFunnelType() {
        if (model != null) {
            return model.getFunnelType();
        }
        return 0;
    }

    public String getStartToast() {
        if (model != null) {
            return model.getStartToast();
        }
        return null;
    }

    /**
     * Unlike the other mutators, this one returns whatever the model's setFilePath returns, or
     * null with no model. Both call() and handleBridgeCall pass that result back to their caller.
     */
    public DownloadModel setFilePath(String filePath) {
        if (model != null) {
            return model.setFilePath(filePath);
        }
        return null;
    }

    public String getSdkMonitorScene() {
        if (model != null) {
            return model.getSdkMonitorScene();
        }
        return null;
    }

    public boolean isAutoInstall() {
        if (model != null) {
            return model.isAutoInstall();
        }
        return false;
    }

    public boolean isDistinctDir() {
        if (model != null) {
            return model.distinctDir();
        }
        return false;
    }

    public boolean enablePause() {
        if (model != null) {
            return model.enablePause();
        }
        return false;
    }

    /**
     * Keys 223417, 223419 and 223420 are skipped in this list; they serve instead as method ids
     * for forceWifi, forceHideToast and forceHideNotification.
     */
    @Override
    public ValueSet values() {
        return if__2.ʻ()
                .ʻ(223400, getDownloadUrl())
                .ʻ(223401, getBackupUrls())
                .ʻ(223402, getNotificationJumpUrl())
                .ʻ(223403, getId())
                .ʻ(223404, getMd5())
                .ʻ(223405, getExpectFileLength())
                .ʻ(223406, getExtraValue())
                .ʻ(223407, getName())
                .ʻ(223408, getMimeType())
                .ʻ(223409, getHeaders())
                .ʻ(223410, isShowToast())
                .ʻ(223411, isShowNotification())
                .ʻ(223412, isNeedWifi())
                .ʻ(223413, isInExternalPublicDir())
                .ʻ(223414, isVisibleInDownloadsUi())
                .ʻ(223415, getFilePath())
                .ʻ(223416, getFileName())
                .ʻ(223418, getDownloadSettings())
                .ʻ(223421, isNeedIndependentProcess())
                .ʻ(223422, getVersionCode())
                .ʻ(223423, getVersionName())
                .ʻ(223424, isAd())
                .ʻ(223425, getLogExtra())
                .ʻ(223426, getPackageName())
                .ʻ(223427, getAppIcon())
                .ʻ(223428, getDeepLink())
                .ʻ(223429, getClickTrackUrl())
                .ʻ(223430, getExtra())
                .ʻ(223431, getModelType())
                .ʻ(223432, getQuickAppModel())
                .ʻ(223433, autoInstallWithoutNotification())
                .ʻ(223434, getDownloadFileUriProvider())
                .ʻ(223435, shouldDownloadWithPatchApply())
                .ʻ(223436, getExecutorGroup())
                .ʻ(223437, getFunnelType())
                .ʻ(223438, getStartToast())
                .ʻ(223439, getSdkMonitorScene())
                .ʻ(223440, isAutoInstall())
                .ʻ(223441, isDistinctDir())
                .ʻ(223442, enablePause())
                .ʼ();
    }

    /**
     * Three ids run a force action and return null at once. Id 223430 reads a String under key
     * 223431 and returns setFilePath's result through an unchecked cast to T, so a returnType the
     * result does not fit only fails when the caller uses the value. When valueSet is null, that
     * case drops out of the switch to the final return null.
     */
    @Override
    public <T> T call(int methodName, ValueSet valueSet, Class<T> returnType) {
        switch (methodName) {
            case 223417:
                forceWifi();
                return null;
            case 223419:
                forceHideToast();
                return null;
            case 223420:
                forceHideNotification();
                return null;
            case 223430:
                if (valueSet != null) {
                    // Example: a set holding "a.apk" under 223431 makes this return the model's
                    // setFilePath("a.apk") result.
                    return (T) setFilePath(valueSet.objectValue(223431, String.class));
                }
        }
        return null;
    }

    /**
     * The cast to SparseArray is unchecked: other types throw ClassCastException, and null ends up
     * as a null result.
     */
    @Override
    public Object apply(Object methodMap) {
        return handleBridgeCall((SparseArray) methodMap);
    }

    /**
     * Uses the same action ids as call(), but returns setFilePath's result as a plain Object with
     * no cast. It also answers the all-values request with values() turned back into a
     * SparseArray.
     */
    public Object handleBridgeCall(SparseArray<Object> methodMap) {
        if (methodMap != null) {
            ValueSet valueSet = if__2.ʻ(methodMap).ʼ();
            // Key -99999987 holds the method id; -99999986 asks for all values
            int methodName = valueSet.intValue(-99999987);
            switch (methodName) {
                case -99999986:
                    return values().sparseArray();
                case 223417:
                    forceWifi();
                    return null;
                case 223419:
                    forceHideToast();
                    return null;
                case 223420:
                    forceHideNotification();
                    return null;
                case 223430:
                    if (valueSet != null) {
                        return setFilePath(valueSet.objectValue(223431, String.class));
                    }
            }
        }
        return null;
    }
}
