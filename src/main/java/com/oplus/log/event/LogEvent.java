/*
 * Plain mutable record of one collected event: tag, payload, level, thread name and string extras,
 * with fields read and written directly.
 */
package com.oplus.log.event;

import java.util.HashMap;

import com.oplus.log.dispatch.model.LogExtra;

/**
 * 収集到的日志事件
 */
public final class LogEvent {
    public String tag;
    public Object payload;
    public byte level;
    public long timestamp;
    public String threadName;
    public HashMap<String, String> extras; // 额外字段
    private LogExtra holder;

    private Boolean cached = null;

    public LogEvent(String tag, Object payload, byte level, String threadName,
            HashMap<String, String> extras) {
        this.payload = payload;
        this.tag = tag;
        this.level = level;
        // Time is taken at construction in epoch milliseconds, not when the event is handled.
        this.timestamp = System.currentTimeMillis();
        this.threadName = threadName;
        this.extras = extras;
        this.holder = null;
    }

}
