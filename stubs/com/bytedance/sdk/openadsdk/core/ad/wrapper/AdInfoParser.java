package com.bytedance.sdk.openadsdk.core.ad.wrapper;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Stand-in for Pangle's parser of the ad info the plugin sends: a bridge's values, a value set, or
 * a sparse array, as a value set (empty for anything else).
 */
public class AdInfoParser {

    public static ValueSet parse(Object info) {
        if (info instanceof Bridge) return ((Bridge) info).values();
        if (info instanceof ValueSet) return (ValueSet) info;
        return info instanceof SparseArray ? DefaultValueSets.from((SparseArray<Object>) info).build() : DefaultValueSets.EMPTY;
    }
}
