package com.bykv.result.builder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

/**
 * Stand-in for the Pangle bridge protocol's value set builder: create() or getInstance() starts
 * an empty one, from() one over the given array; put() adds values under numeric keys, build()
 * gives the ValueSet. Also the protocol's defaults: a handler and caller that answer null, and an
 * empty value set.
 */
public class DefaultValueSets {

    public static final Function<SparseArray<Object>, Object> DEFAULT_HANDLER = request -> null;
    public static final Function<SparseArray<Object>, Object> DEFAULT_CALLER = request -> null;
    public static final ValueSet EMPTY = new DefaultValueSets().build();
    public static final ValueSet DEFAULT_VALUE_SET = EMPTY;

    private final SparseArray<Object> values;

    protected DefaultValueSets() {
        this(new SparseArray<>());
    }

    protected DefaultValueSets(SparseArray<Object> values) {
        this.values = values == null ? new SparseArray<>() : values;
    }

    public static DefaultValueSets create() {
        return new DefaultValueSets();
    }

    public static DefaultValueSets getInstance() {
        return new DefaultValueSets();
    }

    public static DefaultValueSets from(SparseArray<Object> values) {
        return new DefaultValueSets(values);
    }

    public DefaultValueSets put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        return new Values(values);
    }

    private static final class Values implements ValueSet {
        private final SparseArray<Object> values;

        Values(SparseArray<Object> values) {
            this.values = values;
        }

        private Object get(int key) {
            Object value = values.get(key);
            return value instanceof ValueGetter ? ((ValueGetter) value).get() : value;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object value = get(key);
            return type.isInstance(value) ? type.cast(value) : null;
        }

        @Override
        public int intValue(int key) {
            Object value = get(key);
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        @Override
        public String stringValue(int key) {
            Object value = get(key);
            return value instanceof String ? (String) value : null;
        }

        @Override
        public boolean booleanValue(int key) {
            return Boolean.TRUE.equals(get(key));
        }

        /** A copy, so a caller that adds to it (as the bridges add the method id) changes no value set. */
        @Override
        public SparseArray<Object> sparseArray() {
            return values.clone();
        }
    }
}
