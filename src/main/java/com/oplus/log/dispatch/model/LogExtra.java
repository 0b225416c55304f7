/*
 * Empty abstract base for extra data attached to a LogEvent.
 */
package com.oplus.log.dispatch.model;

public abstract class LogExtra {
}
