/*
 * Stand-in for the vendor log SDK's log manager (not served here). It keeps each dispatched line as a
 * LogEvent with its level until a flush hands the kept lines to the callback. With a context in its
 * settings it installs the crash handler and registers the network receiver, whose events become
 * lines too; a crash is flushed at once.
 */
package com.oplus.log;

import com.oplus.log.base.LogListener;
import com.oplus.log.core.LogConfig;
import com.oplus.log.core.LogCore;
import com.oplus.log.event.LogEvent;
import com.oplus.log.event.receiver.CrashHandler;
import com.oplus.log.event.receiver.NetworkReceiver;

import java.util.ArrayList;
import java.util.List;

public class LogManagerImpl implements LogManager, LogListener {
    private final List<LogEvent> lines = new ArrayList<>();
    private volatile LogCore.Callback callback;

    @Override
    public void init(LogConfig config) {
        if (config != null && config.context != null) {
            new CrashHandler(this).install(config.context);
            new NetworkReceiver(this).register(config.context);
        }
    }

    @Override
    public void flush() {
        List<LogEvent> out;
        synchronized (lines) {
            out = new ArrayList<>(lines);
            lines.clear();
        }
        if (callback != null && !out.isEmpty()) {
            callback.onFlush(out);
        }
    }

    @Override
    public void setCallback(LogCore.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void dispatch(String category, String log, byte flag, int printFlag) {
        keep(new LogEvent(category, log, flag, Thread.currentThread().getName(), null));
    }

    @Override
    public void onCrashEvent(LogEvent event) {
        keep(event);
        flush();
    }

    @Override
    public void onEvent(LogEvent event) {
        keep(event);
    }

    private void keep(LogEvent event) {
        synchronized (lines) {
            lines.add(event);
        }
    }
}
