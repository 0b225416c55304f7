/*
 * Routes splash click-eye events to a CSJSplashAd.SplashClickEyeListener. Events come in either
 * through Bridge.call or as a SparseArray through apply, and both reach handleEvent, which
 * switches on the id under -99999987. Only the ready event carries ad info, which is parsed from
 * key 0 and wrapped in a SplashAdWrapper. The click and close events call the listener with no
 * arguments.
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

public class SplashClickEyeBridge implements Bridge, Function<SparseArray<Object>,Object> {

    private final CSJSplashAd.SplashClickEyeListener listener;

    public SplashClickEyeBridge(CSJSplashAd.SplashClickEyeListener listener) {
        this.listener = listener;
    }

    @Override
    public ValueSet values() {
        // Exposes an empty value set, since this bridge only receives events.
        return DefaultValueSets.EMPTY;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> type) {
        if (listener == null) {
            return null;
        }

        // The id is stored under -99999987 so handleEvent reads it the same way as for requests
        // from apply. A null valueSet starts from an empty array.
        SparseArray<Object> request = valueSet != null ? valueSet.sparseArray() : new SparseArray<>();
        request.put(-99999987, method);

        Object result = handleEvent(request);
        if (result != null) {
            return (T) result;
        }

        return null;
    }

    public Object handleEvent(SparseArray<Object> request) {
        // With a null listener, every event does nothing and returns null.
        if (listener == null) {
            return null;
        }

        ValueSet valueSet = DefaultValueSets.from(request).build();
        int method = valueSet.intValue(-99999987);

        // 113101 reads parsed ad info from key 0, while 113102 and 113103 read nothing from the
        // request. Any other id is ignored.
        switch (method) {
            case 113101: {
                // onSplashClickEyeReadyToShow
                Object adInfoObj = valueSet.objectValue(0, Object.class);
                SplashAdWrapper adWrapper = new SplashAdWrapper(AdInfoParser.parse(adInfoObj));
                listener.onSplashClickEyeReadyToShow(adWrapper);
                break;
            }
            case 113102: {
                listener.onSplashClickEyeClick();
                break;
            }
            case 113103: {
                listener.onSplashClickEyeClose();
                break;
            }
        }

        // handleEvent returns null on every path, so call returns null too.
        return null;
    }

    @Override
    public Object apply(SparseArray<Object> request) {
        return handleEvent(request);
    }
}
