/*
 * Stand-in for the vendor log SDK's log manager interface (not served here).
 */
package com.oplus.log;

import com.oplus.log.core.LogConfig;
import com.oplus.log.core.LogCore;

public interface LogManager {
    void init(LogConfig config);

    void flush();

    void setCallback(LogCore.Callback callback);

    void dispatch(String category, String log, byte flag, int printFlag);
}
