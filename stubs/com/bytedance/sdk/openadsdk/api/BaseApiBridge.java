package com.bytedance.sdk.openadsdk.api;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

/**
 * Stand-in for Pangle's base of the host-listener bridges: an event goes to the event listener
 * when there is one, else to the call function as a sparse array of the result's values with the
 * event id under -99999987. The answer comes back as a value set. With neither target there is
 * nobody to send values to, so subclasses omit them.
 */
public abstract class BaseApiBridge {

    protected Function<SparseArray<Object>, Object> callFunction;
    protected EventListener eventListener;

    protected boolean shouldOmitValues() {
        return callFunction == null && eventListener == null;
    }

    protected ValueSet dispatch(int id) {
        return dispatch(id, null);
    }

    protected ValueSet dispatch(int id, Result result) {
        if (eventListener != null) {
            return eventListener.onEvent(id, result);
        }
        if (callFunction == null) {
            return null;
        }
        SparseArray<Object> request = result == null ? new SparseArray<>() : result.values().sparseArray();
        request.put(-99999987, id);
        Object answer = callFunction.apply(request);
        if (answer instanceof ValueSet) return (ValueSet) answer;
        return answer instanceof SparseArray ? DefaultValueSets.from((SparseArray<Object>) answer).build() : null;
    }
}
