package com.bykv.result.builder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/** Stand-in for the protocol's value set builder under its obfuscated name: DefaultValueSets with ʻ for put and ʼ for build. */
public class if__2 extends DefaultValueSets {

    protected if__2(SparseArray<Object> values) {
        super(values);
    }

    public static if__2 ʻ() {
        return new if__2(null);
    }

    public static if__2 ʻ(SparseArray<Object> values) {
        return new if__2(values);
    }

    public if__2 ʻ(int key, Object value) {
        put(key, value);
        return this;
    }

    public ValueSet ʼ() {
        return build();
    }
}
