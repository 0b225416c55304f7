package com.qq.e.ads.nativ;

/** Stand-in for GDT's express ad size. */
public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
