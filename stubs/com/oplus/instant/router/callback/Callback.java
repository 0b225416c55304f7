/*
 * Stand-in for the instant-app router SDK's callback (not served here): gets a request's parameters
 * and the response row that the instant platform wrote for it.
 */
package com.oplus.instant.router.callback;

import java.util.Map;

public interface Callback {
    void onResponse(Map<String, Object> params, Map<String, Object> response);
}
