package com.qq.e.comm.constants;

/** Stand-in for GDT's native ad pattern constants. */
public final class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
