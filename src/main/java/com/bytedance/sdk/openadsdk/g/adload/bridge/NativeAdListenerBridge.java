/*
 * Maps sparse-array events onto a native ad listener. handleEvent builds a ValueSet and switches
 * on the event number. 143101 reports an error code and message from slots 0 and 1. 143102 wraps
 * each raw object in the slot-0 list as a BridgeNativeAd and delivers the list. Other numbers are
 * ignored, and apply always returns handleEvent's null.
 */
package com.bytedance.sdk.openadsdk.g.adload.bridge;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.adapter.bridge.ad.BridgeConverter;
import com.bytedance.sdk.openadsdk.adapter.bridge.ad.BridgeNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class NativeAdListenerBridge implements Function {

    private final TTAdNative.NativeAdListener listener;

    public NativeAdListenerBridge(TTAdNative.NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object valueSet) {
        return handleEvent((SparseArray) valueSet);
    }

    public Object handleEvent(SparseArray<Object> values) {
        // A null listener makes every event a no-op.
        if (listener == null) {
            return null;
        }
        ValueSet valueSet = DefaultValueSets.from(values).build();
        final int type = valueSet.intValue(-99999987);
        switch (type) {
            case 143101:
                int code = valueSet.intValue(0);
                String errorMsg = valueSet.stringValue(1);
                listener.onError(code, errorMsg);
                break;
            case 143102:
                List<Object> list = valueSet.objectValue(0, List.class);
                // If slot 0 has no list, an empty list is substituted, so onNativeAdLoad is still
                // called, with zero ads.
                if (list == null) {
                    list = new ArrayList<>(0);
                }
                List<TTNativeAd> result = new ArrayList<>();
                // Each element is converted before wrapping, and the result keeps the order of the
                // source list.
                for (Object o : list) {
                    result.add(new BridgeNativeAd(BridgeConverter.convert(o)));
                }
                listener.onNativeAdLoad(result);
                break;
        }
        return null;
    }
}
