/*
 * Collects string fields and turns them into one flat JSON object. setScene and setTraceId store
 * under the short keys "m" and "t", and setting an existing key again replaces its value.
 */
package com.oplus.instant.router.request;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestBuilder extends Instant.FromBuilder {
    private Map<String, String> fields = new HashMap<>();

    @Override
    public String build() {
        JSONObject obj = new JSONObject();
        try {
            for (String k: fields.keySet()) {
                // JSONObject.put with a null value removes the key, so fields set to null do not
                // appear in the output.
                obj.put(k, fields.get(k));
            }
        } catch (JSONException e) {
            // On failure the output holds only the fields added before it.
            Logger.logThrowable("FromBuilderImpl", e);
        }
        return obj.toString();
    }

    @Override
    public Instant.FromBuilder set(String k, String v) {
        fields.put(k, v);
        return this;
    }

    @Override
    public Instant.FromBuilder setScene(String scene) {
        fields.put("m", scene);
        return this;
    }

    @Override
    public Instant.FromBuilder setTraceId(String traceId) {
        fields.put("t", traceId);
        return this;
    }
}
