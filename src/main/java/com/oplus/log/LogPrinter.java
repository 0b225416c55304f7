/*
 * Filters each log line by level and sends it two ways: to the LogDispatcher for the managed
 * pipeline, and to Android logcat. The thresholds and print flags come from the inherited
 * getLevel, getConsoleLevel and getFlags.
 */
package com.oplus.log;

import android.text.TextUtils;

import com.oplus.log.dispatch.LogDispatcher;
import com.oplus.log.base.BaseLogger;

/**
 * 把日志交给 dispatcher，并按级别输出到 logcat
 */
public final class LogPrinter extends BaseLogger {

    private final LogDispatcher dispatcher;

    public LogPrinter(LogDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void print(String category, String log, boolean isException, byte flag) {

        // Empty category or text is dropped before either output is tried.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(log)) {
            return;
        }

        // A level of -1 turns dispatch off; otherwise flag must reach it, e.g. level 3 passes flag
        // 4 and drops flag 2.
        if (getLevel() != -1 && flag >= getLevel()) {
            if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(log) && dispatcher != null) {
                dispatcher.dispatch(category, log, flag, getFlags());
            }
        }

        // Logcat output needs isException true as well as the console threshold; flags outside 1
        // to 5 print nothing.
        if (isException && getConsoleLevel() != -1 && flag >= getConsoleLevel()) {
            if (1 == flag) {
                android.util.Log.v(category, log);
            } else if (2 == flag) {
                android.util.Log.d(category, log);
            } else if (3 == flag) {
                android.util.Log.i(category, log);
            } else if (4 == flag) {
                android.util.Log.w(category, log);
            } else if (5 == flag) {
                android.util.Log.e(category, log);
            }
        }
    }

}
