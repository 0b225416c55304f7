/*
 * Receives events both as a Bridge call and as a plain Function application, and routes both into
 * handleEvent. handleEvent builds a ValueSet, reads the event number from slot -99999987 and the
 * arguments from slots 0 to 2, then calls the matching dislike callback. Unknown event numbers are
 * ignored, and every path returns null to the caller.
 */
package com.bytedance.sdk.openadsdk.f.dislike.bridge;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import java.util.function.Function;

public class DislikeCallbackBridge implements Bridge, Function {

    private final TTAdDislike.DislikeInteractionCallback listener;

    public DislikeCallbackBridge(TTAdDislike.DislikeInteractionCallback listener) {
        this.listener = listener;
    }

    @Override
    public ValueSet values() {
        return DefaultValueSets.DEFAULT_VALUE_SET;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        // With no listener there is nothing to notify, so the call returns before args is read.
        if (listener == null) {
            return null;
        }

        SparseArray<Object> values;
        if (args != null) {
            values = args.sparseArray();
        } else {
            // When args is absent, an empty array is still created so the event number and return
            // type can be written into it below.
            values = new SparseArray<>();
        }

        // -99999987: event id, -99999985: expected return type
        values.put(-99999987, type);
        values.put(-99999985, returnType);

        Object result = handleEvent(values);
        // handleEvent returns null in every branch, so in practice this yields null.
        return result != null ? (T) result : null;
    }

    @Override
    public Object apply(Object values) {
        return handleEvent((SparseArray) values);
    }

    public Object handleEvent(SparseArray<Object> values) {
        if (listener == null) {
            return null;
        }

        ValueSet params = DefaultValueSets.from(values).build();
        final int type = params.intValue(-99999987);

        switch (type) {
            case 244101:
                listener.onShow();
                break;
            case 244102:
                // Event 244102 carries three positional arguments: slot 0 is the selected
                // position, slot 1 the string value and slot 2 the enforce flag.
                int position = params.intValue(0);
                String value = params.stringValue(1);
                boolean enforce = params.booleanValue(2);
                listener.onSelected(position, value, enforce);
                break;
            case 244103:
                listener.onCancel();
                break;
        }
        return null;
    }
}
