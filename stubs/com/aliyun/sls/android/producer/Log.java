/*
 * Stand-in for the Aliyun log service's Android producer (not served here): one log, a list of
 * key/value contents.
 */
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> contents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        contents.put(key, value);
    }

    public void putContent(String key, int value) {
        contents.put(key, String.valueOf(value));
    }

    public Map<String, String> getContent() {
        return contents;
    }

    @Override
    public String toString() {
        return contents.toString();
    }
}
