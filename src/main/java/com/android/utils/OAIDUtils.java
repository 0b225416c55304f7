/*
 * Fetches a remote configuration, decrypts it and stores it, then obtains the device OAID through
 * OAIDHelper. The OAID is kept in memory, in SpUtils under key_oaid and in GlobalConfig. A
 * process-wide singleton holds all of this state. Once isLoading is set, later calls to
 * requestQAIDConf return at once. When loadOnFailure is true, every outcome of the fetch (stored
 * data, a non-1 code, a parse exception or a network error) continues to loadOAID. loadOAID
 * creates its helper only on the first call. The helper's callback saves the id, reports the
 * elapsed time through MultiProcessBoxTracker and notifies the listener on the main thread.
 */
package com.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.appconfig.AppConfigManager;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.baseutils.SdkInitHelper;
import com.appbox.baseutils.LogUtil;
import com.appbox.baseutils.SpUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.util.HashMap;

import org.json.JSONObject;

public class OAIDUtils {

    /**
     * Called on the main thread after the new OAID is in memory, in storage and in GlobalConfig.
     */
    public interface LoadOAIDListener {
        void onLoad();
    }

    /**
     * Built once, when the class is loaded, from the configured base URL.
     */
    public static final String URL_PEM = "http://confme." + AppConfigManager.getInstance().getBaseUrl() + "/pem";
    private OAIDHelper oaidHelper;
    private String oaid = "";
    private boolean isLoading = false;
    /**
     * Start time in milliseconds, used for the elapsed "time" values in tracker events. A value of
     * 0 means no request has started yet.
     */
    private long requestTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The holder class creates the singleton lazily and thread-safely on the first call to
     * instance(), because the JVM initialises a class only once.
     */
    private static class InstanceHolder {
        private static OAIDUtils instance = new OAIDUtils();
    }

    public String getOaid() {
        return oaid;
    }

    public static OAIDUtils instance() {
        return InstanceHolder.instance;
    }


    public void requestQAIDConf(final boolean loadOnFailure, final LoadOAIDListener listener) {
        LogUtil.log("OAIDHelper", "requestQAIDConf");
        if (isLoading) {
            return;
        }
        isLoading = true;
        requestTime = System.currentTimeMillis();
        // The response body arrives as an Object and is cast to a String for parsing.
        RetrofitHttpManager.get(URL_PEM).execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object t) {
                parseOaidConfig((String) t);
            }

            @Override
            public void onError(ApiException e) {
                LogUtil.log("OAIDHelper", e.getMessage());
                // On a network error, the OAID lookup still runs when loadOnFailure is true, and
                // the failure message is reported as an error event.
                if (loadOnFailure) {
                    loadOAID(listener);
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("status", "error");
                param.put("error", e.getMessage());
                MultiProcessBoxTracker.onEvent("u_get_oaid_new", param);
            }

            // The body must be JSON with an integer "code". getInt throws when the field is
            // missing, which leads to the catch block. Only code 1 stores anything: the "data"
            // field is AES-decrypted, Base64-decoded and saved under key_oaid_pem. Any other code
            // skips storage but still falls through to loadOAID.
            public void parseOaidConfig(String t) {
                LogUtil.log("OAIDHelper", "onSuccess = " + t);
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    if (code == 1) {
                        String base64 = object.optString("data");
                        String decrypt = AesUtils.decrypt(base64);
                        byte[] mirror = Base64.decode(decrypt, Base64.DEFAULT);
                        // Decodes the bytes with the platform default charset, which is UTF-8 on
                        // Android.
                        String s1 = new String(mirror);
                        LogUtil.log("OAIDHelper", s1);
                        SpUtils.put("key_oaid_pem", s1);
                        HashMap<String, String> param = new HashMap<>();
                        param.put("status", "load_success");
                        param.put("time", "" + (System.currentTimeMillis() - requestTime));
                        MultiProcessBoxTracker.onEvent("u_get_oaid_new", param);
                    }
                    if (loadOnFailure) {
                        loadOAID(listener);
                    }
                } catch (Exception e) {
                    LogUtil.log("OAIDHelper", e.getMessage());
                    if (loadOnFailure) {
                        loadOAID(listener);
                    }
                }
            }
        });
    }

    public void loadOAID(final LoadOAIDListener listener) {
        LogUtil.log("OAIDHelper", "loadOAID");
        // Keeps the start time set by requestQAIDConf, so the reported time covers the whole
        // chain. Only a direct call starts the clock here.
        if (requestTime == 0) {
            requestTime = System.currentTimeMillis();
        }
        // Only the first call creates the helper. Later calls, and the listeners passed with them,
        // have no effect.
        if (oaidHelper == null) {
            LogUtil.log("OAIDHelper", "start loadOAID");
            oaidHelper = new OAIDHelper(new OAIDHelper.AppIdsUpdater() {
                @Override
                public void onIdsValid(String oaid) {
                    // An empty in-memory oaid is first filled from storage for the log line; the
                    // new oaid is then saved and put in memory.
                    String oldOaid = SpUtils.get("key_oaid", "");
                    if (TextUtils.isEmpty(OAIDUtils.this.oaid)) {
                        OAIDUtils.this.oaid = oldOaid;
                    }
                    LogUtil.log("OAIDHelper", "oaid = " + OAIDUtils.instance().getOaid());
                    SpUtils.put("key_oaid", oaid);

                    OAIDUtils.this.oaid = oaid;
                    // GlobalConfig is where ReportUtils' controller reads the OAID for analytics.
                    GlobalConfig.getInstance().setOaid(OAIDUtils.this.oaid);
                    LogUtil.log("OAIDHelper", "oaid = " + OAIDUtils.instance().getOaid());
                    HashMap<String, String> param = new HashMap<>();
                    param.put("status", "get_oaid_success");
                    param.put("time", "" + (System.currentTimeMillis() - requestTime));
                    MultiProcessBoxTracker.onEvent("u_get_oaid_new", param);
                    // Posting through the main-looper handler runs the listener on the main
                    // thread, whatever thread delivered onIdsValid.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener!= null) {
                                listener.onLoad();
                            }
                        }
                    });
                }
            });
            // Starts the lookup. The result arrives asynchronously in onIdsValid.
            oaidHelper.getDeviceIds(SdkInitHelper.get());
        }
    }

}
