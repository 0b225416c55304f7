/*
 * Fetches SLS logging credentials from the "confme" HTTP interface and tracks when the token
 * expires, using static state shared by all callers. requestSlsConfig sends an AES-encrypted
 * request. On success it decrypts the reply, stores the server time and expiry, passes the key id,
 * secret and token to the callback, and saves the decrypted JSON in shared preferences.
 * refreshTokenIfExpired reads the stored time and expiry to decide whether AdTool should refresh
 * the token. reportSlsErrorInfo also asks AdTool for a refresh and sends at most one encrypted
 * error report while the class stays loaded.
 */
package com.lannevel.adx.sdk.config;

import android.content.Context;

import com.aliyun.sls.android.producer.LogProducerResult;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AesParser;
import com.g.is.ConfmeInterface;
import com.g.is.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class SlsConfig {
    /**
     * Server clock in UNIX seconds from the last config reply; added to tokenExpireTime to get the
     * expiry instant checked by isExpired.
     */
    public static long serverTime;
    /**
     * Read from token_expire_time and summed with serverTime; both start at 0, so before any reply
     * the sum is 0 and the token counts as expired.
     */
    public static long tokenExpireTime;

    public static String TAG = "sls_tag";

    public static java.util.Map<String, String> slsConfigMap = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Set false when a fresh reply's expiry already lies behind the device clock; sent with error
     * reports as isSystemTimeOk.
     */
    public static boolean systemTimeOk = true;
    /**
     * Blocks a second refresh while one is pending; cleared only when refreshTokenIfExpired later
     * finds the token unexpired.
     */
    public static boolean tokenRefreshing = false;
    /**
     * In-flight guard so overlapping calls return early; both callbacks clear it before any retry.
     */
    public static boolean requestingConfig = false;

    //强制重新拉取sls配置次数
    private static int retryCount = 0;
    //超过多少次错误信息，再上报
    private static int errorCount = 0;
    //本次session是否已经上报过
    private static volatile boolean reporting = false;

    /**
     * Epoch millis of the last refresh triggered by reportSlsErrorInfo; starting at 0 makes the
     * first error always trigger one.
     */
    private static long lastRefreshTime;

    public static void refreshTokenIfExpired() {
        if (isExpired(serverTime + tokenExpireTime)) {
            //已经过期
            if (tokenRefreshing) {
                //已经在刷新
                return;
            } else {
                tokenRefreshing = true;
                BLogger.d(TAG, "sls token过期，刷新token");
                AdTool.getAdTool().refreshSLSToken(AdTool.getAdTool().getContext());
            }
        } else {
            tokenRefreshing = false;
        }
    }

    /**
     * 判断某一个UNIX时间戳（秒）是否过期
     * true：过期
     * false：未过期
     */
    public static boolean isExpired(long tamp) {
        long timeNow = System.currentTimeMillis() / 1000;
        return tamp < timeNow;
    }

    /**
     * Every call counts toward retryCount, so from 0 at most six requests go out (counts 1 to 6)
     * before calls return silently; failure paths call back in here, so retries are chained
     * through callbacks.
     */
    public static void requestSlsConfig(final Context context, final SlsConfigCallback callback) {
        try {
            if (retryCount > 5) {
                return;
            }

            if (requestingConfig) {
                return;
            }

            requestingConfig = true;
            BLogger.d(TAG, "requestSlsConfig");

            retryCount++;

            JSONObject body = new JSONObject();

            JSONObject data = new JSONObject();
            data.put("sls_type", "own");

            String encryptString = AesParser.encrypt(data.toString());

            body.put("data", encryptString);
            //发送请求
            ConfmeInterface slsConfig = (ConfmeInterface) HttpHelper.getInstance().getHttpInterface("confme");
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toString());

            slsConfig.getSlsConfme(requestBody).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String result) {
                    try {
                        requestingConfig = false;

                        JSONObject response = new JSONObject(result);
                        int code = response.optInt("code");
                        // Only code 1 counts as success; any other code, or an exception while
                        // parsing or decrypting, retries through requestSlsConfig within the
                        // retryCount limit.
                        if (code == 1) {
                            String data = response.optString("data");
                            String reponseData = AesParser.decrypt(data);
                            JSONObject dataJson = new JSONObject(reponseData);

                            String accessKeyId = dataJson.optString("access_key_id");
                            String accessKeySecret = dataJson.optString("access_key_secret");
                            String token = dataJson.optString("token");

                            serverTime = dataJson.optLong("current_time");
                            tokenExpireTime = dataJson.optLong("token_expire_time");

                            // E.g. current_time 1000 and token_expire_time 3600 give 4600; if the
                            // device clock already reads past 4600 the new token looks expired at
                            // once, so the device time is flagged.
                            if (isExpired(serverTime + tokenExpireTime)) {
                                BLogger.e(TAG, "系统时间不准确");

                                systemTimeOk = false;
                            } else {
                                systemTimeOk = true;
                            }

                            // The retry budget refills only after a success that has a callback to
                            // deliver to.
                            if (callback != null) {
                                retryCount = 0;
                                callback.slsConfigCallback(accessKeyId, accessKeySecret, token);
                            }

                            // The decrypted JSON, not the encrypted text, is stored under
                            // report_sdk_sls_config.
                            SharedPreferencesHelper.getInstance(context).putString("report_sdk_sls_config", reponseData);
                            BLogger.d(TAG, "requestSlsConfig data received");
                        } else {
                            BLogger.d(TAG, "重试1 requestSlsConfig");
                            requestSlsConfig(context, callback);
                        }
                    } catch (Exception e) {
                        BLogger.d(TAG, "重试2 requestSlsConfig");
                        requestSlsConfig(context, callback);
                    }
                }

                @Override
                public void OnFailed(int code, String error) {
                    requestingConfig = false;
                    BLogger.d(TAG, "requestSlsConfig OnFailed:" + code + " : " + error);
                    BLogger.d(TAG, "重试2 requestSlsConfig");
                    requestSlsConfig(context, callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call may refresh the token, at most once per 300,000 ms (5 minutes); the report is sent
     * only on the tenth counted error, and never again once reporting is set.
     */
    public static void reportSlsErrorInfo(LogProducerResult resultCode, String reqId, String errorMessage) {
        try {
            long now = System.currentTimeMillis();

            if ((now - lastRefreshTime) >= 300_000) {
                lastRefreshTime = now;
                AdTool.getAdTool().refreshSLSToken(AdTool.getAdTool().getContext());
            }

            if (reporting) {
                return;
            }

            errorCount++;

            //累计10次错误后再上报，每个session只上报1次
            if (errorCount < 10) {
                return;
            }

            // Set before sending, so a failed report is not retried.
            reporting = true;

            BLogger.d(TAG, "reportSlsErrorInfo");

            JSONObject body = new JSONObject();

            JSONObject data = new JSONObject();
            data.put("sls_type", "own");
            data.put("errorMessage", errorMessage);
            data.put("resultCode", resultCode);
            data.put("reqId", reqId);
            data.put("error_time", System.currentTimeMillis());
            data.put("isSystemTimeOk", systemTimeOk);

            String encryptString = AesParser.encrypt(data.toString());

            body.put("data", encryptString);
            //发送请求

            ConfmeInterface slsConfig = (ConfmeInterface) HttpHelper.getInstance().getHttpInterface("confme");
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toString());

            slsConfig.getSlsErrorReport(requestBody).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String result) {
                    BLogger.d(TAG, "reportErrorInfo OnSucceed result=" + result);
                }

                @Override
                public void OnFailed(int code, String error) {
                    BLogger.d(TAG, "reportErrorInfo OnFailed result=" + error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the key id, key secret and token from a successful config reply.
     */
    public interface SlsConfigCallback {
        void slsConfigCallback(String akId, String akSecret, String token);
    }
}
