package com.bykv.result.builder;

import com.bykv.do_.do_.do_.do_.do__2;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

/** Stand-in for the protocol's result builder under its plain name: the result builder do__2. */
public final class ResultBuilder {

    private final do__2 builder = do__2.ʻ();

    public static ResultBuilder create() {
        return new ResultBuilder();
    }

    public ResultBuilder values2(ValueSet values) {
        builder.ʻ(values);
        return this;
    }

    public Result build() {
        return builder.ʼ();
    }
}
