package com.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A hidden string table: the code names its strings by key and reads them here. The values are not
 * part of this copy; a key without a value reads as "".
 */
public class StringDict {

    private static final Map<String, String> TABLE = new HashMap<>();

    public static String value(String key) {
        String value = TABLE.get(key);
        return value == null ? "" : value;
    }
}
