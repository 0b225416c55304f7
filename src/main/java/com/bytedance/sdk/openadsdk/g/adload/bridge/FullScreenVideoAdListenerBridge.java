/*
 * Dispatches sparse-array events to a full-screen video listener through handleEvent. The event
 * number selects one of four callbacks: an error with a code and message, a load notice or a cache
 * notice each carrying one ad object from slot 0 wrapped as a BridgeFullScreenVideoAd, or a cache
 * notice with no arguments. Unrecognised numbers are ignored, and the method returns null.
 */
package com.bytedance.sdk.openadsdk.g.adload.bridge;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.adapter.bridge.ad.BridgeConverter;
import com.bytedance.sdk.openadsdk.adapter.bridge.ad.BridgeFullScreenVideoAd;

import java.util.function.Function;

public class FullScreenVideoAdListenerBridge implements Function {

    private final TTAdNative.FullScreenVideoAdListener listener;

    public FullScreenVideoAdListenerBridge(TTAdNative.FullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object valueSet) {
        return handleEvent((SparseArray) valueSet);
    }

    public Object handleEvent(SparseArray<Object> values) {
        // With no listener, the event is dropped before any slot is read.
        if (listener == null) {
            return null;
        }
        ValueSet valueSet = DefaultValueSets.from(values).build();
        final int type = valueSet.intValue(-99999987);
        switch (type) {
            case 132101:
                int code = valueSet.intValue(0);
                String errorMsg = valueSet.stringValue(1);
                listener.onError(code, errorMsg);
                break;
            case 132102:
                // Unlike the list-based listeners, a load here delivers a single ad, read from
                // slot 0 as a plain Object and then converted.
                BridgeFullScreenVideoAd adLoaded = new BridgeFullScreenVideoAd(BridgeConverter.convert(valueSet.objectValue(0, Object.class)));
                listener.onFullScreenVideoAdLoad(adLoaded);
                break;
            // Events 132103 and 132104 both call onFullScreenVideoCached. The first passes the
            // wrapped ad, and the second uses the overload that takes no arguments.
            case 132103:
                BridgeFullScreenVideoAd adCached = new BridgeFullScreenVideoAd(BridgeConverter.convert(valueSet.objectValue(0, Object.class)));
                listener.onFullScreenVideoCached(adCached);
                break;
            case 132104:
                listener.onFullScreenVideoCached();
                break;
        }
        return null;
    }
}
