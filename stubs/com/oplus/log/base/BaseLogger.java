/*
 * Stand-in for the vendor log SDK's logger base (not served here): the lowest level (1 verbose .. 5
 * error, -1 off) that a logger hands to its dispatcher and writes to logcat, and its print flags.
 * Every level is dispatched; logcat is written in debug mode only.
 */
package com.oplus.log.base;

import com.oplus.log.Logger;

public abstract class BaseLogger {
    protected byte level = 1;
    protected byte consoleLevel = Logger.isDebug() ? (byte) 1 : (byte) -1;
    protected int flags;

    public byte getLevel() {
        return level;
    }

    public byte getConsoleLevel() {
        return consoleLevel;
    }

    public int getFlags() {
        return flags;
    }

    public abstract void print(String category, String log, boolean isException, byte flag);
}
