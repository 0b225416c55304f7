/*
 * Implements LogDispatcher by building a LogManagerImpl, initialising it with the given config,
 * and forwarding dispatch, flush and setCallback to it unchanged.
 */
package com.oplus.log.dispatch;

import com.oplus.log.LogManager;
import com.oplus.log.LogManagerImpl;
import com.oplus.log.core.LogCore;
import com.oplus.log.core.LogConfig;

public class DefaultDispatcher implements LogDispatcher {

    private LogManager delegate;

    public DefaultDispatcher(LogConfig config) {
        // init runs in the constructor, so the delegate is configured before any dispatch reaches
        // it.
        delegate = new LogManagerImpl();
        delegate.init(config);
    }


    @Override
    public final void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

    @Override
    public final void setCallback(LogCore.Callback callback) {
        if (delegate != null) {
            delegate.setCallback(callback);
        }
    }

    @Override
    public final void dispatch(String category, String log, byte flag, int printFlag) {
        if (delegate != null) {
            delegate.dispatch(category, log, flag, printFlag);
        }
    }
}
