package com.android.utils;

/**
 * A hidden string table: the code names its strings by key and reads them here. The values are not
 * part of this copy, so every key reads as "".
 */
public class StringDict {

    public static String value(String key) {
        return "";
    }
}
