/*
 * Lets another side read and change a DownloadController through numeric keys instead of direct
 * method calls. Reads go through values(), which passes each getter's result, paired with a fixed
 * key, into the if__2 chain. Writes arrive in one of two ways: through call(), which takes a
 * method id plus a ValueSet of arguments, or through apply(), which takes a SparseArray and hands
 * it to handleBridgeCall. Every getter and setter checks the wrapped controller for null first, so
 * a bridge over a null controller answers 0, false or null and ignores writes.
 */
package com.bytedance.sdk.openadsdk.api.download;

import android.util.SparseArray;

import com.bykv.result.builder.if__2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadController;

import java.util.function.Function;

import org.json.JSONObject;

public class DownloadControllerBridge implements Bridge, Function {

    /**
     * Assigned once by the constructor and possibly null, which is why every delegating method
     * below tests it before use.
     */
    private DownloadController controller;

    public DownloadControllerBridge(DownloadController controller) {
        this.controller = controller;
    }
    /**
     * Each getter runs once per values() call, so the values passed in reflect the controller at
     * that moment, and each one is paired with the key written beside it.
     */
    @Override
    public ValueSet values() {
        return if__2.ʻ()
                .ʻ(223300, getLinkMode())
                .ʻ(223301, getDownloadMode())
                .ʻ(223302, isEnableBackDialog())
                .ʻ(223303, isAddToDownloadManage())
                .ʻ(223304, isEnableMultipleDownload())
                .ʻ(223305, getDownloadChunkCount())
                .ʻ(223306, getExtraClickOperation())
                .ʻ(223307, shouldUseNewWebView())
                .ʻ(223308, getInterceptFlag())
                .ʻ(223309, getExtraJson())
                .ʻ(223310, getExtraObject())
                .ʻ(223309, getExtraJson())
                .ʻ(223314, isEnableShowComplianceDialog())
                .ʻ(223315, isAutoDownloadOnCardShow())
                .ʻ(223316, isEnableNewActivity())
                .ʻ(223318, isEnableAH())
                .ʻ(223319, isEnableAM())
                .ʼ();
    }

    /**
     * The method id selects one of four setters, and each setter reads its argument from its own
     * key. For example, id 223311 reads key 223320 as an Integer and hands it to setDownloadMode.
     * An unknown id or a null valueSet changes nothing, and the result is null whatever returnType
     * asks for.
     */
    @Override
    public <T> T call(int methodName, ValueSet valueSet, Class<T> returnType) {
        switch (methodName) {
            case 223317:
                if (valueSet != null) {
                    setEnableNewActivity(valueSet.objectValue(223323, Boolean.class));
                }
                break;
            case 223311:
                if (valueSet != null) {
                    setDownloadMode(valueSet.objectValue(223320, Integer.class));
                }
                break;
            case 223312:
                if (valueSet != null) {
                    setLinkMode(valueSet.objectValue(223321, Integer.class));
                }
                break;
            case 223313:
                if (valueSet != null) {
                    setEnableShowComplianceDialog(valueSet.objectValue(223322, Boolean.class));
                }
                break;
        }
        return null;
    }

    /**
     * With no controller, the link mode reads as 0, the same fallback used by the other int
     * getters here.
     */
    public int getLinkMode() {
        if (controller != null) return controller.getLinkMode();
        return 0;
    }

    public int getDownloadMode() {
        if (controller != null) return controller.getDownloadMode();
        return 0;
    }

    public boolean isEnableBackDialog() {
        if (controller != null) return controller.isEnableBackDialog();
        return false;
    }

    public boolean isAddToDownloadManage() {
        if (controller != null) return controller.isAddToDownloadManage();
        return false;
    }

    public boolean isEnableMultipleDownload() {
        if (controller != null) return controller.isEnableMultipleDownload();
        return false;
    }

    public int getDownloadChunkCount() {
        if (controller != null) return controller.getDowloadChunkCount();
        return 0;
    }

    public Object getExtraClickOperation() {
        if (controller != null) return controller.getExtraClickOperation();
        return null;
    }

    public boolean shouldUseNewWebView() {
        if (controller != null) return controller.shouldUseNewWebView();
        return false;
    }

    public int getInterceptFlag() {
        if (controller != null) return controller.getInterceptFlag();
        return 0;
    }

    public JSONObject getExtraJson() {
        if (controller != null) return controller.getExtraJson();
        return null;
    }

    public Object getExtraObject() {
        if (controller != null) return controller.getExtraObject();
        return null;
    }

    /**
     * This and the other setters forward straight to the controller; with a null controller the
     * new value is dropped without notice.
     */
    public void setDownloadMode(int downloadMode) {
        if (controller != null) controller.setDownloadMode(downloadMode);
    }

    public void setLinkMode(int linkMode) {
        if (controller != null) controller.setLinkMode(linkMode);
    }

    public void setEnableShowComplianceDialog(boolean enable) {
        if (controller != null) controller.setEnableShowComplianceDialog(enable);
    }

    public boolean isEnableShowComplianceDialog() {
        if (controller != null) return controller.enableShowComplianceDialog();
        return false;
    }

    public boolean isAutoDownloadOnCardShow() {
        if (controller != null) return controller.isAutoDownloadOnCardShow();
        return false;
    }

    public boolean isEnableNewActivity() {
        if (controller != null) return controller.enableNewActivity();
        return false;
    }

    public void setEnableNewActivity(boolean enable) {
        if (controller != null) controller.setEnableNewActivity(enable);
    }

    public boolean isEnableAH() {
        if (controller != null) return controller.enableAH();
        return false;
    }

    public boolean isEnableAM() {
        if (controller != null) return controller.enableAM();
        return false;
    }

    /**
     * The incoming object is cast to SparseArray without a check, so any other type throws
     * ClassCastException. A null passes the cast, and handleBridgeCall then returns null.
     */
    @Override
    public Object apply(Object methodMap) {
        return handleBridgeCall((SparseArray) methodMap);
    }

    /**
     * Dispatches like call(), but the method id travels inside the same map as the arguments, and
     * there is an extra all-values request that returns values() turned back into a SparseArray.
     * Example: a map holding 223312 under the method-id key and 5 under key 223321 runs
     * setLinkMode(5) and returns null.
     */
    public Object handleBridgeCall(SparseArray<Object> methodMap) {
        if (methodMap != null) {
            // The SparseArray goes through the if__2 chain to give the one ValueSet that both the
            // method id and the arguments are read from.
            ValueSet valueSet = if__2.ʻ(methodMap).ʼ();
            // Key -99999987 holds the method id; -99999986 asks for all values
            int methodName = valueSet.intValue(-99999987);
            switch (methodName) {
                case -99999986:
                    return values().sparseArray();
                case 223317:
                    if (valueSet != null) {
                        setEnableNewActivity(valueSet.objectValue(223323, Boolean.class));
                    }
                    break;
                case 223311:
                    if (valueSet != null) {
                        setDownloadMode(valueSet.objectValue(223320, Integer.class));
                    }
                    break;
                case 223312:
                    if (valueSet != null) {
                        setLinkMode(valueSet.objectValue(223321, Integer.class));
                    }
                    break;
                case 223313:
                    if (valueSet != null) {
                        setEnableShowComplianceDialog(valueSet.objectValue(223322, Boolean.class));
                    }
                    break;
            }
        }
        return null;
    }
}
