package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

/**
 * Stand-in for the Pangle bridge protocol's value set (com.bykv.vk.openvk.api.proto; the builders
 * are in com.bykv.result.builder): values under numeric keys. A value may be a ValueGetter, which
 * is asked each time the value is read.
 */
public interface ValueSet {

    <T> T objectValue(int key, Class<T> type);

    int intValue(int key);

    String stringValue(int key);

    boolean booleanValue(int key);

    SparseArray<Object> sparseArray();

    interface ValueGetter {
        Object get();
    }
}
