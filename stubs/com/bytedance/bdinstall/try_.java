/*
 * Stand-in for the device-registration SDK's (bdinstall, not served here) install options: the
 * app's context and the listener that takes the SDK's events.
 */
package com.bytedance.bdinstall;

import android.content.Context;

public class try_ {

    private final Context context;
    private final default_ eventListener;

    public try_(Context context, default_ eventListener) {
        this.context = context;
        this.eventListener = eventListener;
    }

    public Context ʽ() {
        return context;
    }

    public default_ ᵎ() {
        return eventListener;
    }
}
