/*
 * Stand-in for the Aliyun log service's Android producer (not served here): where and how a
 * LogProducerClient sends. Endpoint, project, logstore, the access key and token, the packet limits
 * (count, timeout) and the connect/send timeouts take effect; the other settings are kept only.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

public class LogProducerConfig {
    final Context context;
    volatile String endpoint;
    volatile String project;
    volatile String logstore;
    volatile String accessKeyId;
    volatile String accessKeySecret;
    volatile String securityToken;
    volatile LogProducerClient client;
    int packetLogBytes;
    int packetLogCount = 1024;
    int packetTimeout = 3000;
    int maxBufferLimit;
    int sendThreadCount = 1;
    int connectTimeoutSec = 10;
    int sendTimeoutSec = 15;
    int destroyFlusherWaitSec;
    int destroySenderWaitSec;
    int compressType;
    int ntpTimeOffset;
    int maxLogDelayTime;
    int dropDelayLog;
    int dropUnauthorizedLog;
    boolean callbackFromSenderThread = true;
    int persistent;
    String persistentFilePath;
    int persistentForceFlush;
    int persistentMaxFileCount;
    int persistentMaxFileSize;
    int persistentMaxLogCount;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore)
            throws LogProducerException {
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logstore)) {
            throw new LogProducerException("endpoint, project and logstore are required");
        }
        this.context = context;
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

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    /** New credentials; logs held back for want of them are sent again. */
    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        LogProducerClient c = client;
        if (c != null) {
            c.flush();
        }
    }

    public void setPacketLogBytes(int packetLogBytes) {
        this.packetLogBytes = packetLogBytes;
    }

    public void setPacketLogCount(int packetLogCount) {
        this.packetLogCount = packetLogCount;
    }

    public void setPacketTimeout(int packetTimeout) {
        this.packetTimeout = packetTimeout;
    }

    public void setMaxBufferLimit(int maxBufferLimit) {
        this.maxBufferLimit = maxBufferLimit;
    }

    public void setSendThreadCount(int sendThreadCount) {
        this.sendThreadCount = sendThreadCount;
    }

    public void setConnectTimeoutSec(int connectTimeoutSec) {
        this.connectTimeoutSec = connectTimeoutSec;
    }

    public void setSendTimeoutSec(int sendTimeoutSec) {
        this.sendTimeoutSec = sendTimeoutSec;
    }

    public void setDestroyFlusherWaitSec(int destroyFlusherWaitSec) {
        this.destroyFlusherWaitSec = destroyFlusherWaitSec;
    }

    public void setDestroySenderWaitSec(int destroySenderWaitSec) {
        this.destroySenderWaitSec = destroySenderWaitSec;
    }

    public void setCompressType(int compressType) {
        this.compressType = compressType;
    }

    public void setNtpTimeOffset(int ntpTimeOffset) {
        this.ntpTimeOffset = ntpTimeOffset;
    }

    public void setMaxLogDelayTime(int maxLogDelayTime) {
        this.maxLogDelayTime = maxLogDelayTime;
    }

    public void setDropDelayLog(int dropDelayLog) {
        this.dropDelayLog = dropDelayLog;
    }

    public void setDropUnauthorizedLog(int dropUnauthorizedLog) {
        this.dropUnauthorizedLog = dropUnauthorizedLog;
    }

    public void setCallbackFromSenderThread(boolean callbackFromSenderThread) {
        this.callbackFromSenderThread = callbackFromSenderThread;
    }

    public void setPersistent(int persistent) {
        this.persistent = persistent;
    }

    public void setPersistentFilePath(String persistentFilePath) {
        this.persistentFilePath = persistentFilePath;
    }

    public void setPersistentForceFlush(int persistentForceFlush) {
        this.persistentForceFlush = persistentForceFlush;
    }

    public void setPersistentMaxFileCount(int persistentMaxFileCount) {
        this.persistentMaxFileCount = persistentMaxFileCount;
    }

    public void setPersistentMaxFileSize(int persistentMaxFileSize) {
        this.persistentMaxFileSize = persistentMaxFileSize;
    }

    public void setPersistentMaxLogCount(int persistentMaxLogCount) {
        this.persistentMaxLogCount = persistentMaxLogCount;
    }
}
