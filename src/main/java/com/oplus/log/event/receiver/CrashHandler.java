/*
 * Turns an uncaught exception into a crash LogEvent for the listener, then hands it to whatever
 * handler was installed before. install must run first, since it saves that earlier handler and
 * registers this one as the process default.
 */
package com.oplus.log.event.receiver;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.oplus.log.event.LogEvent;
import com.oplus.log.base.LogListener;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    private Thread.UncaughtExceptionHandler defaultHandler;
    private LogListener listener;

    public CrashHandler(LogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Without a listener it returns here, so the earlier handler is not called either.
        if (listener == null) {
            return; 
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        String result = writer.toString();

        // Level 5 is the value LogPrinter maps to Log.e.
        LogEvent event = new LogEvent("crash_info", result, (byte) 5, t.getName(), null);
        listener.onCrashEvent(event);

        // 交还给之前的默认处理器
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    public final void install(Context context) {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

}
