/*
 * Stand-in for the Aliyun log service's Android producer (not served here): the result of a send.
 */
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_SEND_NETWORK_ERROR,
    LOG_PRODUCER_SEND_UNAUTHORIZED,
    LOG_PRODUCER_SEND_SERVER_ERROR,
    LOG_PRODUCER_PARAMETERS_INVALID;

    /** The result with the given ordinal; a code out of range counts as a server error. */
    public static LogProducerResult fromInt(int code) {
        LogProducerResult[] values = values();
        return code >= 0 && code < values.length ? values[code] : LOG_PRODUCER_SEND_SERVER_ERROR;
    }
}
