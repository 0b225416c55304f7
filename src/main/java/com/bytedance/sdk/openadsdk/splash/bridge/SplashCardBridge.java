/*
 * Routes splash-card events to a CSJSplashAd.SplashCardListener. Events come in either through
 * Bridge.call or as a SparseArray through apply, and both reach handleEvent, which switches on the
 * id under -99999987. Only the ready event carries ad info, which is parsed from key 0 and wrapped
 * in a SplashAdWrapper. The click and close events call the listener with no arguments.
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

public class SplashCardBridge implements Bridge, Function<SparseArray<Object>,Object> {

    private final CSJSplashAd.SplashCardListener listener;

    public SplashCardBridge(CSJSplashAd.SplashCardListener listener) {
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

        // Storing the id under -99999987 lets handleEvent switch on it the same way as for
        // requests that arrive through apply. A null valueSet starts from an empty array.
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

        switch (method) {
            // Ids are matched exactly: 112101 for ready, 112102 for click and 112103 for close.
            case 112101: {
                // onSplashCardReadyToShow
                Object adInfoObj = valueSet.objectValue(0, Object.class);
                SplashAdWrapper adWrapper = new SplashAdWrapper(AdInfoParser.parse(adInfoObj));
                listener.onSplashCardReadyToShow(adWrapper);
                break;
            }
            case 112102: {
                listener.onSplashCardClick();
                break;
            }
            case 112103: {
                listener.onSplashCardClose();
                break;
            }
        }

        // Every id, handled or not, ends here with null, so call returns null as well.
        return null;
    }

    @Override
    public Object apply(SparseArray<Object> request) {
        return handleEvent(request);
    }
}
