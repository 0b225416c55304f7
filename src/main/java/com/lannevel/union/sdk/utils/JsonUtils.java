package com.lannevel.union.sdk.utils;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * A network's extra values as JSON text for the event parameters.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The bundle's keys and values as a JSON object; "{}" for no bundle. */
    public static String getJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (Exception ignored) {
                }
            }
        }
        return json.toString();
    }
}
