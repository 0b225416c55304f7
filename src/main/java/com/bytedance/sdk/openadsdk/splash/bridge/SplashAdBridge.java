/*
 * Receives splash-ad events, either through Bridge.call or as a SparseArray through apply, and
 * passes them on to a CSJSplashAd.SplashAdListener. call puts the method id under -99999987, so
 * both paths end in handleEvent, which switches on that id. The ad info at key 0 is parsed by
 * AdInfoParser and wrapped in a SplashAdWrapper before the listener sees it. handleEvent returns
 * null on every path, so neither entry point produces a value.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.core.ad.wrapper.AdInfoParser;
import com.bytedance.sdk.openadsdk.core.ad.wrapper.SplashAdWrapper;

import java.util.function.Function;

public class SplashAdBridge implements Bridge, Function<SparseArray<Object>,Object> {

    private final CSJSplashAd.SplashAdListener listener;

    public SplashAdBridge(CSJSplashAd.SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public ValueSet values() {
        // No values are exposed; this bridge only receives calls.
        return DefaultValueSets.EMPTY;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> type) {
        // Without a listener, nothing is dispatched and null is returned.
        if (listener == null) {
            return null;
        }

        // The id is stored under -99999987 in the array handleEvent reads, so requests from call
        // and from apply are handled the same way. A null valueSet starts from an empty array.
        SparseArray<Object> request = valueSet != null ? valueSet.sparseArray() : new SparseArray<>();
        request.put(-99999987, method);

        Object result = handleEvent(request);
        // handleEvent returns null on every path, so call returns null.
        if (result != null) {
            return (T) result;
        }

        return null;
    }

    public Object handleEvent(SparseArray<Object> request) {
        if (listener == null || request == null) {
            return null;
        }

        ValueSet valueSet = DefaultValueSets.from(request).build();
        int method = valueSet.intValue(-99999987);

        // Ids 111101, 111102 and 111103 map to show, click and close; any other id falls through
        // to return null.
        switch (method) {
            case 111101: {
                // onSplashAdShow
                Object adInfoObj = valueSet.objectValue(0, Object.class);
                SplashAdWrapper adWrapper = new SplashAdWrapper(AdInfoParser.parse(adInfoObj));
                listener.onSplashAdShow(adWrapper);
                break;
            }
            case 111102: {
                // onSplashAdClick
                Object adInfoObj = valueSet.objectValue(0, Object.class);

                SplashAdWrapper adWrapper = new SplashAdWrapper(AdInfoParser.parse(adInfoObj));
                listener.onSplashAdClick(adWrapper);
                break;
            }
            case 111103: {
                // onSplashAdClose
                Object adInfoObj = valueSet.objectValue(0, Object.class);
                SplashAdWrapper adWrapper = new SplashAdWrapper(AdInfoParser.parse(adInfoObj));
                // The close code is read from key 1 and passed on unchanged; the ad info still
                // comes from key 0.
                int closeCode = valueSet.intValue(1);

                listener.onSplashAdClose(adWrapper, closeCode);
                break;
            }
        }

        return null;
    }

    @Override
    public Object apply(SparseArray<Object> request) {
        return handleEvent(request);
    }
}
