package com.lannevel.adx.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.g.is.AppReportEngine;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.AesParser;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.config.SlsConfig;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.adx.sdk.utils.DeviceInfoUtils;
import com.lannevel.union.sdk.UnionConfigBackListener;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The ad SDK's core: the app's settings (context, debug, OAID, channel, device id, base URL, custom
 * controller), the ad config and its {@link AdxManager}, and the log service token. The ad config is
 * fetched from {@code http://adx.<base URL>/adx/config} as {@code {"data": AES(device info)}}; the
 * answer {@code {"code": 1, "data": AES({"as": {...}})}} is loaded and kept as
 * {@link AdConstant#KEY_AD_CONFIG} in the app's preferences, from where the next start loads it first.
 */
public final class AdTool {
    private static final String TAG = "UAD_LOG";
    private static final AdTool INSTANCE = new AdTool();

    private final AdxManager adxManager = new AdxManager();
    private final Gson gson = new Gson();
    private volatile Context context;
    private volatile boolean debug;
    private volatile String oaid = "";
    private volatile String channel = "";
    private volatile String deviceId = "";
    private volatile String baseUrl = "";
    private volatile UnionCustomController customController;
    private volatile long configLoadedAt = -1;
    private volatile boolean configRequesting;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    /** Takes the application context, the base URL of the last run and the last ad config. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = SharedPreferencesHelper.getInstance(context).getString("adx_base_url", "");
        }
        String cached = prefs().getString(AdConstant.KEY_AD_CONFIG, "");
        try {
            if (!TextUtils.isEmpty(cached)) {
                adxManager.load(gson.fromJson(cached, AdSetting.class));
            }
        } catch (Exception e) {
            BLogger.e(TAG, "cached ad config: " + e.getMessage());
        }
    }

    /** The app's settings, kept from {@code AdUnionTool.initialize}. */
    public void setup(boolean debug, String oaid, String channel, String deviceId, String baseUrl,
                      UnionCustomController customController) {
        this.debug = debug;
        this.oaid = oaid;
        this.channel = channel;
        this.deviceId = deviceId;
        this.customController = customController;
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
            SharedPreferencesHelper.getInstance(context).putString("adx_base_url", baseUrl);
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getOaid() {
        return oaid;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public UnionCustomController getCustomController() {
        return customController;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    /** Asks for a new log service token for the SDK's event channel and the app's report engine (not before a base URL is known). */
    public void refreshSLSToken(Context context) {
        if (TextUtils.isEmpty(baseUrl)) {
            BLogger.d(SlsConfig.TAG, "no base URL yet, token request deferred");
            return;
        }
        SlsConfig.requestSlsConfig(context, new SlsConfig.SlsConfigCallback() {
            @Override
            public void slsConfigCallback(String akId, String akSecret, String token) {
                ReportHandler.setToken(akId, akSecret, token);
                AppReportEngine.getAppReportEngine().refreshToken(akId, akSecret, token);
            }
        });
    }

    /** Fetches the ad config again once the loaded one is older than its fresh time ({@code cvt}). */
    public void loadAdSlotConfig() {
        long age = SystemClock.elapsedRealtime() - configLoadedAt;
        if (configLoadedAt < 0 || age > adxManager.getAs().getCvt() * 1000) {
            requestAdConfig(null);
        }
    }

    /**
     * Fetches, loads and keeps the ad config; the listener (if any) hears on the main thread
     * {@code onSuccess} with the config's answer slot ids, or {@code onFailed} when the fetch, the
     * decryption or the config fails. One fetch at a time: a second call while one runs is told
     * onFailed.
     */
    public void requestAdConfig(final UnionConfigBackListener listener) {
        if (configRequesting) {
            answer(listener, null);
            return;
        }
        configRequesting = true;
        try {
            String body = new JSONObject().put("data", AesParser.encrypt(DeviceInfoUtils.getDeviceInfo(context))).toString();
            Request request = new Request.Builder()
                    .url(HttpHelper.hostUrl(AdConstant.HOST_ADX) + AdConstant.PATH_AD_CONFIG)
                    .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body))
                    .build();
            HttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    BLogger.e(TAG, "ad config request failed: " + e.getMessage());
                    configRequesting = false;
                    answer(listener, null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AdSetting setting = null;
                    try {
                        setting = parseAdConfig(response.body().string());
                    } catch (Exception e) {
                        BLogger.e(TAG, "ad config unreadable: " + e.getMessage());
                    } finally {
                        response.close();
                    }
                    configRequesting = false;
                    answer(listener, setting);
                }
            });
        } catch (Exception e) {
            configRequesting = false;
            answer(listener, null);
        }
    }

    /** Decrypts, loads and keeps an answer of the config route; null when it holds no config. */
    private AdSetting parseAdConfig(String answer) throws Exception {
        JSONObject json = new JSONObject(answer);
        if (json.optInt("code") != 1) {
            return null;
        }
        JSONObject data = new JSONObject(AesParser.decrypt(json.optString("data")));
        if (data.optJSONObject("as") == null) {
            return null;
        }
        String plain = new JSONObject().put("code", 1).put("data", data).toString();
        AdSetting setting = gson.fromJson(plain, AdSetting.class);
        adxManager.load(setting);
        configLoadedAt = SystemClock.elapsedRealtime();
        prefs().edit().putString(AdConstant.KEY_AD_CONFIG, plain).apply();
        return setting;
    }

    private void answer(final UnionConfigBackListener listener, final AdSetting setting) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (setting == null) {
                    listener.onFailed();
                } else {
                    listener.onSuccess(setting.getData().getAs().getSid_n(), setting.getData().getAs().getSid_f());
                }
            }
        });
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
