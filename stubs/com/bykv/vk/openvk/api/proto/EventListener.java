package com.bykv.vk.openvk.api.proto;

/** Stand-in for the Pangle bridge protocol's event receiver: an event by id, with its result; the answer is a value set. */
public interface EventListener {
    ValueSet onEvent(int id, Result result);
}
