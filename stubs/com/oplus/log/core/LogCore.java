/*
 * Stand-in for the vendor log SDK's core writer (not served here): its callback gets the lines that
 * a flush writes out.
 */
package com.oplus.log.core;

import com.oplus.log.event.LogEvent;

import java.util.List;

public final class LogCore {

    public interface Callback {
        void onFlush(List<LogEvent> lines);
    }
}
