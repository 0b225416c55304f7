/*
 * Exposes the public fields of a DownloadShortInfo under numeric keys and forwards equality and
 * hashing to it, so the bridge compares and hashes the way its info does. values() reads seven
 * fields. call() and handleBridgeCall answer only hash and equality requests. With a null info,
 * id, status and both byte counts read as -1, failStatus as 0, onlyWifi as false and the file name
 * as an empty string.
 */
package com.bytedance.sdk.openadsdk.api.download;

import android.util.SparseArray;

import com.bykv.result.builder.if__2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.util.function.Function;

public class DownloadShortInfoBridge implements Bridge, Function {

    /**
     * Set once by the constructor and possibly null.
     */
    private DownloadShortInfo info;

    public DownloadShortInfoBridge(DownloadShortInfo info) {
        this.info = info;
    }

    @Override
    public ValueSet values() {
        return if__2.ʻ()
                .ʻ(223702, getId())
                .ʻ(223703, getStatus())
                .ʻ(223704, getTotalBytes())
                .ʻ(223705, getCurrentBytes())
                .ʻ(223706, getFileName())
                .ʻ(223707, getFailStatus())
                .ʻ(223708, isOnlyWifi())
                .ʼ();
    }

    /**
     * Id 223701 returns hashCode boxed as an Integer. Id 223700 passes the object under key 223709
     * to equals, which asks the wrapped info, and returns the answer boxed as a Boolean. Other ids
     * return null.
     */
    @Override
    public <T> T call(int methodName, ValueSet valueSet, Class<T> returnType) {
        switch (methodName) {

            case 223701:
                return (T) Integer.valueOf(hashCode());
            case 223700:
                return (T) Boolean.valueOf(equals(valueSet.objectValue(223709, Object.class)));
        }
        return null;
    }

    /**
     * The result is whatever the wrapped info says about o; with no info, every comparison is
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if (info != null) {
            return info.equals(o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (info != null) {
            return info.hashCode();
        }
        return 0;
    }

    /**
     * -1 marks a missing info for id, status and both byte counts, whereas failStatus falls back
     * to 0.
     */
    public long getId() {
        if (info != null) {
            return info.id;
        }
        return -1;
    }

    public int getStatus() {
        if (info != null) {
            return info.status;
        }
        return -1;
    }

    public long getTotalBytes() {
        if (info != null) {
            return info.totalBytes;
        }
        return -1;
    }

    public long getCurrentBytes() {
        if (info != null) {
            return info.currentBytes;
        }
        return -1;
    }

    public String getFileName() {
        if (info != null) {
            return info.fileName;
        }
        return "";
    }

    public int getFailStatus() {
        if (info != null) {
            return info.failStatus;
        }
        return 0;
    }

    public boolean isOnlyWifi() {
        if (info != null) {
            return info.onlyWifi;
        }
        return false;
    }

    @Override
    public Object apply(Object methodMap) {
        return handleBridgeCall((SparseArray) methodMap);
    }

    /**
     * Answers the same hash and equality ids as call(), autoboxing the results to Integer and
     * Boolean, plus the all-values request, which returns values() as a SparseArray.
     */
    public Object handleBridgeCall(SparseArray<Object> methodMap) {
        if (methodMap != null) {
            ValueSet valueSet = if__2.ʻ(methodMap).ʼ();
            // Key -99999987 holds the method id; -99999986 asks for all values
            int methodName = valueSet.intValue(-99999987);
            switch (methodName) {
                case -99999986:
                    return values().sparseArray();
                case 223701:
                    return hashCode();
                case 223700:
                    return equals(valueSet.objectValue(223709, Object.class));
            }
        }
        return null;
    }
}
