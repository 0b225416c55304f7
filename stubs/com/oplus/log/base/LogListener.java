/*
 * Stand-in for the vendor log SDK's event listener (not served here): gets the crash and network
 * events that the SDK's receivers collect.
 */
package com.oplus.log.base;

import com.oplus.log.event.LogEvent;

public interface LogListener {
    void onCrashEvent(LogEvent event);

    void onEvent(LogEvent event);
}
