package com.bykv.vk.openvk.api.proto;

/** Stand-in for the Pangle bridge protocol's result: success, code, message and values. */
public interface Result {

    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
