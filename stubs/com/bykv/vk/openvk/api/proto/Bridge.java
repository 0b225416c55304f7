package com.bykv.vk.openvk.api.proto;

/** Stand-in for the Pangle bridge protocol's bridge: its values, and calls by numeric id. */
public interface Bridge {

    <T> T call(int id, ValueSet values, Class<T> type);

    ValueSet values();
}
