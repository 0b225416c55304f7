/*
 * Stand-in for the Aliyun log service's Android producer (not served here). It batches the logs it
 * is given and POSTs each batch as JSON ({"project", "logstore", "access_key_id", "security_token",
 * "logs": [{key: value}]}) to http://<endpoint>/logstores, which the backend stand-in serves. A
 * batch goes when it holds packetLogCount logs, after packetTimeout ms, or at once for
 * addLog(log, 1). A batch refused for want of credentials, or lost on the network, is kept
 * and sent again with the next batch or new credentials. Every log given is also kept in
 * {@link #logs} for a tester to read.
 */
package com.aliyun.sls.android.producer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LogProducerClient {
    /** Every log that any client was given, in order. */
    public static final List<Log> logs = Collections.synchronizedList(new ArrayList<>());

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final List<Log> pending = new ArrayList<>();
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "log-producer-sender");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> timer;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is required");
        }
        this.config = config;
        this.callback = callback;
        config.client = this;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    public LogProducerResult addLog(Log log, int flush) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID;
        }
        logs.add(log);
        synchronized (pending) {
            pending.add(log);
            if (flush == 1 || pending.size() >= config.packetLogCount) {
                flush();
            } else if (timer == null) {
                timer = sender.schedule(this::send, config.packetTimeout, TimeUnit.MILLISECONDS);
            }
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    void flush() {
        sender.execute(this::send);
    }

    private void send() {
        List<Log> batch;
        synchronized (pending) {
            if (timer != null) {
                timer.cancel(false);
                timer = null;
            }
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        // The request id is made up here on the client, whereas the real producer takes it from
        // the service's reply.
        String reqId = UUID.randomUUID().toString();
        LogProducerResult result;
        String message = "";
        byte[] body = new byte[0];
        try {
            JSONArray array = new JSONArray();
            for (Log log : batch) {
                JSONObject item = new JSONObject();
                for (Map.Entry<String, String> e : log.getContent().entrySet()) {
                    item.put(e.getKey(), e.getValue());
                }
                array.put(item);
            }
            body = new JSONObject().put("project", config.project).put("logstore", config.logstore)
                    .put("access_key_id", config.accessKeyId).put("security_token", config.securityToken)
                    .put("logs", array).toString().getBytes(StandardCharsets.UTF_8);
            String endpoint = config.endpoint.startsWith("http") ? config.endpoint : "http://" + config.endpoint;
            // Unlike the real producer, which puts project and logstore in the host and path and
            // signs the request, this stub names them in the JSON body and sends no signature.
            HttpURLConnection conn = (HttpURLConnection) new URL(endpoint + "/logstores").openConnection();
            conn.setConnectTimeout(config.connectTimeoutSec * 1000);
            conn.setReadTimeout(config.sendTimeoutSec * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                try (InputStream stream = in) {
                    message = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            result = status == 200 ? LogProducerResult.LOG_PRODUCER_OK
                    : status == 401 || status == 403 ? LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED
                    : LogProducerResult.LOG_PRODUCER_SEND_SERVER_ERROR;
        } catch (IOException e) {
            result = LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
            message = String.valueOf(e);
        } catch (Exception e) {
            result = LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID;
            message = String.valueOf(e);
        }
        if (result == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED
                || result == LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR) {
            synchronized (pending) {
                pending.addAll(0, batch);
            }
        }
        if (callback != null) {
            // Nothing is compressed here, so both size arguments are the JSON body's length,
            // whereas the real producer reports the compressed size separately.
            callback.onCall(result.ordinal(), reqId, message, body.length, body.length);
        }
    }
}
