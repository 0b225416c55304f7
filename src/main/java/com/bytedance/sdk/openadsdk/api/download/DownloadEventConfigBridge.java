/*
 * Lets another side read and change a DownloadEventConfig through numeric keys. values() reads
 * fifteen properties of the config. Only the download scene and the refer can be written, either
 * through call() with a method id and a ValueSet, or through apply(), which passes a SparseArray
 * to handleBridgeCall. With a null config, the getters fall back to null, 0 or false and the
 * setters do nothing.
 */
package com.bytedance.sdk.openadsdk.api.download;

import android.util.SparseArray;

import com.bykv.result.builder.if__2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadEventConfig;

import java.util.function.Function;

import org.json.JSONObject;

public class DownloadEventConfigBridge implements Bridge, Function {

    /**
     * Set once by the constructor and possibly null; each getter and setter tests it first.
     */
    private DownloadEventConfig config;

    public DownloadEventConfigBridge(DownloadEventConfig config) {
        this.config = config;
    }

    /**
     * Keys 223500 to 223514 follow the getter order with no gaps, one key per getter, and every
     * getter runs on each call.
     */
    @Override
    public ValueSet values() {
        ValueSet ret = if__2.ʻ()
                .ʻ(223500, getRefer())
                .ʻ(223501, getClickButtonTag())
                .ʻ(223502, getClickItemTag())
                .ʻ(223503, getClickLabel())
                .ʻ(223504, getClickStartLabel())
                .ʻ(223505, getClickPauseLabel())
                .ʻ(223506, getClickContinueLabel())
                .ʻ(223507, getClickInstallLabel())
                .ʻ(223508, getStorageDenyLabel())
                .ʻ(223509, getExtraEventObject())
                .ʻ(223510, getDownloadScene())
                .ʻ(223511, isEnableClickEvent())
                .ʻ(223512, isEnableV3Event())
                .ʻ(223513, getExtraJson())
                .ʻ(223514, getParamsJson())
                .ʼ();
        return ret;
    }

    /**
     * Method 223515 reads an Integer under key 223516 and passes it to setDownloadScene; method
     * 223517 reads a String under key 223518 and passes it to setRefer. Any other id, or a null
     * valueSet, changes nothing, and null is returned in every case.
     */
    @Override
    public <T> T call(int methodName, ValueSet valueSet, Class<T> returnType) {
        switch (methodName) {
            case 223515:
                if (valueSet != null) {
                    setDownloadScene(valueSet.objectValue(223516, Integer.class));
                }
                break;
            case 223517:
                if (valueSet != null) {
                    setRefer(valueSet.objectValue(223518, String.class));
                }
                break;
        }
        return null;
    }

    /**
     * With no config wrapped, the String getters return null, the int getter returns 0 and the
     * boolean getters return false.
     */
    public String getRefer() {
        if (config != null) {
            return config.getRefer();
        }
        return null;
    }

    public String getClickButtonTag() {
        if (config != null) {
            return config.getClickButtonTag();
        }
        return null;
    }

    public String getClickItemTag() {
        if (config != null) {
            return config.getClickItemTag();
        }
        return null;
    }

    public String getClickLabel() {
        if (config != null) {
            return config.getClickLabel();
        }
        return null;
    }

    public String getClickStartLabel() {
        if (config != null) {
            return config.getClickStartLabel();
        }
        return null;
    }

    public String getClickPauseLabel() {
        if (config != null) {
            return config.getClickPauseLabel();
        }
        return null;
    }

    public String getClickContinueLabel() {
        if (config != null) {
            return config.getClickContinueLabel();
        }
        return null;
    }

    public String getClickInstallLabel() {
        if (config != null) {
            return config.getClickInstallLabel();
        }
        return null;
    }

    public String getStorageDenyLabel() {
        if (config != null) {
            return config.getStorageDenyLabel();
        }
        return null;
    }

    public Object getExtraEventObject() {
        if (config != null) {
            return config.getExtraEventObject();
        }
        return null;
    }

    public int getDownloadScene() {
        if (config != null) {
            return config.getDownloadScene();
        }
        return 0;
    }

    public boolean isEnableClickEvent() {
        if (config != null) {
            return config.isEnableClickEvent();
        }
        return false;
    }

    public boolean isEnableV3Event() {
        if (config != null) {
            return config.isEnableV3Event();
        }
        return false;
    }

    public JSONObject getExtraJson() {
        if (config != null) {
            return config.getExtraJson();
        }
        return null;
    }

    public JSONObject getParamsJson() {
        if (config != null) {
            return config.getParamsJson();
        }
        return null;
    }

    /**
     * With no config wrapped, the new scene is discarded.
     */
    public void setDownloadScene(int downloadScene) {
        if (config != null) {
            config.setDownloadScene(downloadScene);
        }
    }

    public void setRefer(String refer) {
        if (config != null) {
            config.setRefer(refer);
        }
    }


    /**
     * The unchecked cast throws ClassCastException for anything that is not a SparseArray, while
     * null goes through and comes back as a null result.
     */
    @Override
    public Object apply(Object methodMap) {
        return handleBridgeCall((SparseArray) methodMap);
    }

    /**
     * Example: a map holding 223517 under the method-id key and "feed" under 223518 runs
     * setRefer("feed") and returns null. The all-values request instead returns the values() set
     * turned back into a SparseArray.
     */
    public Object handleBridgeCall(SparseArray<Object> methodMap) {
        if (methodMap != null) {
            ValueSet valueSet = if__2.ʻ(methodMap).ʼ();
            // Key -99999987 holds the method id; -99999986 asks for all values
            int methodName = valueSet.intValue(-99999987);
            switch (methodName) {
                case -99999986:
                    return values().sparseArray();
                case 223515:
                    if (valueSet != null) {
                        setDownloadScene(valueSet.objectValue(223516, Integer.class));
                    }
                    break;
                case 223517:
                    if (valueSet != null) {
                        setRefer(valueSet.objectValue(223518, String.class));
                    }
                    break;
            }
        }
        return null;
    }
}
