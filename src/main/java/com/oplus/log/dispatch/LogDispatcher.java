/*
 * Contract that LogPrinter forwards filtered lines to, plus flushing and callback hooks.
 */
package com.oplus.log.dispatch;

import com.oplus.log.core.LogCore;

/**
 * 日志分发逻辑
 */
public interface LogDispatcher {

    void dispatch(String category, String log, byte flag, int printFlag);

    void flush();

    void setCallback(LogCore.Callback callback);

}
