package com.android.utils;

import java.util.HashMap;

public class EventParamsFactory {

    /** A new event parameter map holding the given key/value pairs; null keys are left out. */
    public static HashMap<String, String> generateUEventParams(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i] != null) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }
}
