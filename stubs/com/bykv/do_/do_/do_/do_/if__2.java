package com.bykv.do_.do_.do_.do_;

import android.util.SparseArray;

/** Stand-in for the protocol's value set builder as the result builder do__2 names it: com.bykv.result.builder.if__2. */
public class if__2 extends com.bykv.result.builder.if__2 {

    protected if__2(SparseArray<Object> values) {
        super(values);
    }
}
