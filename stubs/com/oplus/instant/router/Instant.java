/*
 * Stand-in for the instant-app router SDK's entry types (not served here): the builder of a
 * request's "from" text and the request that a caller preloads or sends.
 */
package com.oplus.instant.router;

import android.content.Context;

public class Instant {

    public abstract static class FromBuilder {
        public abstract String build();

        public abstract FromBuilder set(String k, String v);

        public abstract FromBuilder setScene(String scene);

        public abstract FromBuilder setTraceId(String traceId);
    }

    public abstract static class Req {
        public abstract void preload(Context context);

        public abstract void request(Context context);
    }
}
