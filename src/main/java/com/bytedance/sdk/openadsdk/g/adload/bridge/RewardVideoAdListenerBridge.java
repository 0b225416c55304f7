/*
 * Routes sparse-array events to a rewarded video listener. handleEvent builds a ValueSet, stops if
 * the listener or the built set is null, then switches on the event number. 124101 reports an
 * error, 124102 and 124103 wrap the slot-0 object as a BridgeRewardVideoAd for the load and cache
 * callbacks, and 124104 calls the cache callback with no arguments. Null is always returned.
 */
package com.bytedance.sdk.openadsdk.g.adload.bridge;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.adapter.bridge.ad.BridgeConverter;
import com.bytedance.sdk.openadsdk.adapter.bridge.ad.BridgeRewardVideoAd;

import java.util.function.Function;

public class RewardVideoAdListenerBridge implements Function {
    private final TTAdNative.RewardVideoAdListener listener;

    public RewardVideoAdListenerBridge(TTAdNative.RewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object valueSet) {
        return handleEvent((SparseArray) valueSet);
    }

    public Object handleEvent(SparseArray<Object> values) {
        if (listener == null) {
            return null;
        }
        ValueSet valueSet = DefaultValueSets.from(values).build();
        // If build yields null, this check makes the event produce no callback instead of failing
        // on the intValue call below.
        if (valueSet == null) {
            return null;
        }
        final int type = valueSet.intValue(-99999987);
        switch (type) {
            case 124101:
                int code = valueSet.intValue(0);
                String errorMsg = valueSet.stringValue(1);
                listener.onError(code, errorMsg);
                break;
            case 124102:
                // A single ad object is read from slot 0 and converted before it is wrapped, the
                // same way as for the cached event below.
                Object adLoad = valueSet.objectValue(0, Object.class);
                BridgeRewardVideoAd rewardAdLoad = new BridgeRewardVideoAd(BridgeConverter.convert(adLoad));
                listener.onRewardVideoAdLoad(rewardAdLoad);
                break;
            case 124103:
                Object cache = valueSet.objectValue(0, Object.class);
                BridgeRewardVideoAd rewardCached = new BridgeRewardVideoAd(BridgeConverter.convert(cache));
                listener.onRewardVideoCached(rewardCached);
                break;
            // This event carries no ad, so the overload of onRewardVideoCached that takes no
            // arguments is used.
            case 124104:
                listener.onRewardVideoCached();
                break;
        }
        return null;
    }
}
