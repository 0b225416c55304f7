/*
 * Stand-in for the device-registration SDK's (bdinstall, not served here) OAID record, read from its
 * JSON form; ʻ is the OAID (the "id" value), and ʻ(String) gives null for text that is no JSON object.
 */
package com.bytedance.bdinstall.oaid;

import org.json.JSONException;
import org.json.JSONObject;

public final class this_ {

    public final String ʻ;

    private this_(String id) {
        ʻ = id;
    }

    public static this_ ʻ(String json) {
        try {
            return new this_(new JSONObject(json).optString("id", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
