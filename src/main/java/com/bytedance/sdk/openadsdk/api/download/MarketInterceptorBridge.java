/*
 * Lets whoever receives the inherited dispatch replace the map given to the download library's
 * market interceptor. The map that comes back under the same key is returned.
 */
package com.bytedance.sdk.openadsdk.api.download;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.result.builder.ResultBuilder;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.api.BaseApiBridge;
import com.ss.android.download.api.config.DownloadMarketInterceptor;

import java.util.Map;
import java.util.function.Function;

public class MarketInterceptorBridge extends BaseApiBridge implements DownloadMarketInterceptor {
    public MarketInterceptorBridge(Function<SparseArray<Object>,Object> result) {
        callFunction = result;
    }

    public MarketInterceptorBridge(EventListener listener) {
        eventListener = listener;
    }

    @Override
    public Map<String, Object> interceptObmMarket(Map<String, Object> map) {
        // The input map goes in under 223902 and the result is read back from 223902. This payload
        // is built on every call, with no shouldOmitValues() check.
        ValueSet valueSet = DefaultValueSets.create()
            .put(223902, map)
            .build();

        ValueSet vs = dispatch(223901,
            ResultBuilder.create()
                .values2(valueSet)
                .build());

        // If dispatch returns null, the caller gets null rather than the original map.
        return vs != null ? vs.objectValue(223902, Map.class) : null;
    }
}
