/*
 * Stand-in for the device-registration SDK's (bdinstall, not served here) event listener: an event
 * name and its parameters.
 */
package com.bytedance.bdinstall;

import org.json.JSONObject;

public interface default_ {
    void a(String event, JSONObject params);
}
