/*
 * Stand-in for the Aliyun log service's Android producer (not served here): where and how a
 * LogProducerClient sends. Endpoint, project, logstore, the access key and token, the packet limits
 * (count, timeout) and the connect/send timeouts take effect; the other settings take none.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

public class LogProducerConfig {
    volatile String endpoint;
    volatile String project;
    volatile String logstore;
    volatile String accessKeyId;
    volatile String securityToken;
    volatile LogProducerClient client;
    int packetLogCount = 1024;
    int packetTimeout = 3000;
    int connectTimeoutSec = 10;
    int sendTimeoutSec = 15;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore)
            throws LogProducerException {
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logstore)) {
            throw new LogProducerException("endpoint, project and logstore are required");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    /**
     * The secret is dropped, so no request is signed, whereas the real producer signs each request
     * with it.
     */
    public void setAccessKeySecret(String accessKeySecret) {
    }

    /** New credentials; logs held back for want of them are sent again. */
    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        LogProducerClient c = client;
        if (c != null) {
            c.flush();
        }
    }

    /**
     * Batches here close only on log count and timeout, not on the byte size that the real
     * producer also limits.
     */
    public void setPacketLogBytes(int packetLogBytes) {
    }

    public void setPacketLogCount(int packetLogCount) {
        this.packetLogCount = packetLogCount;
    }

    public void setPacketTimeout(int packetTimeout) {
        this.packetTimeout = packetTimeout;
    }

    public void setMaxBufferLimit(int maxBufferLimit) {
    }

    public void setSendThreadCount(int sendThreadCount) {
    }

    public void setConnectTimeoutSec(int connectTimeoutSec) {
        this.connectTimeoutSec = connectTimeoutSec;
    }

    public void setSendTimeoutSec(int sendTimeoutSec) {
        this.sendTimeoutSec = sendTimeoutSec;
    }

    public void setDestroyFlusherWaitSec(int destroyFlusherWaitSec) {
    }

    public void setDestroySenderWaitSec(int destroySenderWaitSec) {
    }

    public void setCompressType(int compressType) {
    }

    public void setNtpTimeOffset(int ntpTimeOffset) {
    }

    public void setMaxLogDelayTime(int maxLogDelayTime) {
    }

    public void setDropDelayLog(int dropDelayLog) {
    }

    public void setDropUnauthorizedLog(int dropUnauthorizedLog) {
    }

    public void setCallbackFromSenderThread(boolean callbackFromSenderThread) {
    }

    /**
     * Logs are never written to disk here, so held-back logs are lost when the process ends,
     * unlike in the real persistent mode.
     */
    public void setPersistent(int persistent) {
    }

    public void setPersistentFilePath(String persistentFilePath) {
    }

    public void setPersistentForceFlush(int persistentForceFlush) {
    }

    public void setPersistentMaxFileCount(int persistentMaxFileCount) {
    }

    public void setPersistentMaxFileSize(int persistentMaxFileSize) {
    }

    public void setPersistentMaxLogCount(int persistentMaxLogCount) {
    }
}
