/*
 * Sends ad events to the log service through one static log producer client, set up lazily. send
 * calls init before each event, so the first event builds the config and client. send then fills a
 * log with the event name, the caller's params and fixed device and app fields, and hands it to
 * the client with a flush flag of 0 or 1. init loads credentials from the cached token when that
 * is still fresh; otherwise it asks AdTool to refresh. init and setToken hold the class lock while
 * they touch the shared config.
 */
package com.lannevel.adx.sdk.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.config.SlsConfig;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The ad SDK's own event channel to the log service. Each event becomes one log of the log producer
 * (project {@link AdConstant#SLS_PROJECT}), with the device fields the SDK knows. The producer's
 * credentials are the log service token that {@link SlsConfig} fetches, keeps as
 * "report_sdk_sls_config" and refreshes when it expires or the service refuses it. Core events are
 * sent at once; the others go with the next batch.
 */
public final class ReportHandler {
    private static final String TAG = "ReportHandler";
    private static LogProducerConfig config;
    private static LogProducerClient client;

    private ReportHandler() {
    }

    /** Sets up the producer once; uses the kept token while it is valid, else asks for a new one. */
    public static synchronized void init(Context context) {
        // Once a client exists, later calls return here at once. If the producer fails to build,
        // client stays null and the next event retries the whole setup.
        if (client != null || context == null) {
            return;
        }
        try {
            config = new LogProducerConfig(context, AdConstant.SLS_ENDPOINT, AdConstant.SLS_PROJECT,
                    AdConstant.SLS_LOGSTORE);
            client = new LogProducerClient(config, new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    LogProducerResult result = LogProducerResult.fromInt(resultCode);
                    BLogger.d(TAG, "send " + result + " " + reqId + " " + errorMessage);
                    // Only a refused or malformed send is passed on to SlsConfig; other results
                    // are just logged.
                    if (result == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED
                            || result == LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID) {
                        SlsConfig.reportSlsErrorInfo(result, reqId, errorMessage);
                    }
                }
            });
        } catch (LogProducerException e) {
            BLogger.e(TAG, "init " + e.getMessage());
            return;
        }
        try {
            JSONObject cached = new JSONObject(SharedPreferencesHelper.getInstance(context)
                    .getString("report_sdk_sls_config", "{}"));
            // Missing keys read as 0 or "", so a first run with the default "{}" has no token and
            // falls through to the refresh at the end. A parse error does the same.
            SlsConfig.serverTime = cached.optLong("current_time");
            SlsConfig.tokenExpireTime = cached.optLong("token_expire_time");
            String token = cached.optString("token");
            // Freshness is judged on the cached current_time plus token_expire_time: for example,
            // 1000 plus 3600 passes 4600 to SlsConfig.isExpired.
            if (!TextUtils.isEmpty(token) && !SlsConfig.isExpired(SlsConfig.serverTime + SlsConfig.tokenExpireTime)) {
                setToken(cached.optString("access_key_id"), cached.optString("access_key_secret"), token);
                return;
            }
        } catch (Exception e) {
            BLogger.e(TAG, "cached token " + e.getMessage());
        }
        AdTool.getAdTool().refreshSLSToken(context);
    }

    /** New log service credentials for the producer. */
    public static synchronized void setToken(String accessKeyId, String accessKeySecret, String token) {
        // Until init has built a config this does nothing, so credentials that arrive before then
        // are not kept.
        if (config != null) {
            config.setAccessKeyId(accessKeyId);
            config.setAccessKeySecret(accessKeySecret);
            config.resetSecurityToken(accessKeyId, accessKeySecret, token);
        }
    }

    public static void onEvent(String eventName, Map<String, String> params) {
        send(eventName, params, 0);
    }

    public static void onCoreEvent(String eventName, Map<String, String> params) {
        send(eventName, params, 1);
    }

    /**
     * Any exception is logged and swallowed, so a reporting failure never reaches the caller.
     */
    private static void send(String eventName, Map<String, String> params, int flush) {
        try {
            Context context = AdTool.getAdTool().getContext();
            init(context);
            // With no client or no event name, the event is dropped, not queued for later.
            if (client == null || TextUtils.isEmpty(eventName)) {
                return;
            }
            SlsConfig.refreshTokenIfExpired();
            Log log = new Log();
            log.putContent("event_name", eventName);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Concatenating with "" turns a null value into the text "null" instead of
                    // failing.
                    log.putContent(entry.getKey(), "" + entry.getValue());
                }
            }
            UnionCustomController controller = AdTool.getAdTool().getCustomController();
            // A fresh random id for each log, so two events with identical fields can still be
            // told apart.
            log.putContent("event_id", UUID.randomUUID().toString());
            log.putContent("device_id", GlobalConfig.getDeviceId(context));
            log.putContent("oaid", GlobalConfig.getOAID());
            log.putContent("sm_id", controller == null ? "" : controller.getDevSmid());
            log.putContent("channel_name", AdTool.getAdTool().getChannel());
            log.putContent("package_name", context.getPackageName());
            log.putContent("sdk_version", AdConstant.SDK_VERSION_NAME);
            log.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
            client.addLog(log, flush);
        } catch (Exception e) {
            BLogger.e(TAG, eventName + " " + e.getMessage());
        }
    }
}
