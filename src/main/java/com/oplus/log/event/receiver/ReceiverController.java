/*
 * Contract for components registered and unregistered against an Android Context.
 */
package com.oplus.log.event.receiver;

import android.content.Context;

public interface ReceiverController {
    void register(Context context);

    void unregister(Context context);
}
