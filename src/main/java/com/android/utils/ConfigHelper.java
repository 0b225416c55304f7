/*
 * Fetches a remote configuration, keeps it in memory and in shared preferences, and hands it both
 * to a Java callback and to the Unity side. getConfigEntity builds a JSON body whose "data" field
 * holds the AES-encrypted device info plus the launchable packages found by getAppInstalledPag,
 * and posts it. A successful response has its "data" field decrypted into the static result.
 * toSuccess then parses result into the static configEntity, notifies the callback, forwards the
 * raw JSON to C#, stores the OCR credentials and may show a notice dialog. On a network error the
 * copy last stored under "key_config" is replayed instead, and getConfigResult and isForbidScreen
 * read the same result with the same fallback.
 */
package com.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.BaseApplication;
import com.android.UnityInteractHelper;
import com.android.appconfig.AppConfigManager;
import com.android.utils.dialog.DialogHelper;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.SpUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lannevel.adx.sdk.utils.DeviceInfoUtils;
import com.unity3d.player.UnityPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigHelper {

    public static final String URL_CONFIG_TEST = "http://config-service.example/conf/config";
    /**
     * Built when the class is first loaded, so AppConfigManager must already return its base URL
     * at that point; later changes to the base URL do not reach this constant.
     */
    public static final String URL_CONFIG = "http://confme." + AppConfigManager.getInstance().getBaseUrl() + "/config";
    /**
     * Assigned only in toSuccess, and left null when parsing yields nothing, so a failed parse
     * makes the next getConfigEntity call fetch again.
     */
    public static ConfigEntity configEntity;
    /**
     * Decrypted config JSON, shared by all readers: set by a successful response or lazily loaded
     * from "key_config" by getConfigResult and isForbidScreen.
     */
    public static String result;

    public static void getConfigEntity(final UnityPlayerActivity act, final ConfigCallback configCallback) {
        // The in-memory shortcut needs a callback to answer; with a null callback the request is
        // sent again even when a config is already held.
        if (configEntity != null && configCallback != null) {
            configCallback.onSuccess(configEntity);
            return;
        }
        final String url = URL_CONFIG;
        LogOut.debug("ConfigHelper", "getConfigEntity BuildConfig.LOG_ENABLE:false");
        LogOut.debug("ConfigHelper", "getConfigEntity url:" + url);
        JSONObject jsonObject = new JSONObject();
        // If collecting or encrypting device info throws, the exception is only printed and the
        // request still goes out as an empty JSON object without a "data" field.
        try {
            String info = DeviceInfoUtils.getDeviceInfo(BaseApplication.getContext());
            JSONObject jsonobjectNew = new JSONObject(info);
            // The package list is put in as "ira" before encryption, so it travels inside the
            // encrypted payload rather than beside it.
            jsonobjectNew.put("ira", new JSONArray(getAppInstalledPag()));
            String data = AesUtils.encrypt(jsonobjectNew.toString());
            jsonObject.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                jsonObject.toString());
        RetrofitHttpManager.post(url)
                .requestBody(requestBody)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        parseResponse((String) t);
                    }

                    @Override
                    public void onError(ApiException e) {
                        LogOut.debug("ConfigHelper", "getConfigEntity onError:" + e.getMessage());
                        // An empty string means no successful parse was ever stored, and the
                        // callback then receives the network error instead of a config.
                        String cache = SpUtils.getString("key_config", "");
                        if (!TextUtils.isEmpty(cache)) {
                            LogOut.debug("ConfigHelper", "getConfigEntity onError toCache, length:" + cache.length());
                            // The cached string goes through the same toSuccess path as a fresh
                            // response, including the Unity call and the notice dialog.
                            toSuccess(act, configCallback, cache);
                        } else {
                            LogOut.debug("ConfigHelper", "getConfigEntity onError noCache:" + e.getMessage());
                            if (configCallback != null) {
                                configCallback.onError(e);
                            }
                        }
                    }

                    public void parseResponse(String response) {
                        LogOut.debug("ConfigHelper", "getConfigEntity:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The response wraps its payload in a "data" field, mirroring the
                            // request. If decrypt throws, result keeps its previous value, and
                            // that older value is what the error event below reports.
                            result = AesUtils.decrypt(jsonObject.optString("data"));
                            LogOut.debug("ConfigHelper", "result length:" + (result == null ? 0 : result.length()));
                            toSuccess(act, configCallback, result);
                            // Saving comes after toSuccess, so a string that fails to parse throws
                            // first and is never written, leaving the previous good copy in
                            // "key_config".
                            SpUtils.putString("key_config", result);
                        } catch (Exception e) {
                            LogOut.debug("ConfigHelper", "getConfigEntity Exception:" + e.getMessage());
                            Map<String, String> params = new HashMap<>();
                            params.put("config_result", result);
                            MultiProcessBoxTracker.onEvent("config_error", params);
                            if (configCallback != null) {
                                configCallback.onError(e);
                            }
                        }
                    }
                });
    }

    private static void toSuccess(final UnityPlayerActivity act, ConfigCallback configCallback, final String result) {
        // Gson returns null for empty input, such as an empty decrypted string, and that case is
        // turned into a JsonSyntaxException so callers handle it like malformed JSON.
        configEntity = new Gson().fromJson(result, ConfigEntity.class);
        if (configEntity == null) {
            throw new JsonSyntaxException("empty config");
        }
        if (configCallback != null) {
            configCallback.onSuccess(configEntity);
        }
        // The raw JSON string, not the parsed entity, is sent to Unity's "onGetConfig", posted to
        // act's UI thread; act must therefore be non-null on every success path.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInteractHelper.JavaCallCSharp("onGetConfig", result);
            }
        });
        LogOut.debug("ConfigHelper", "hs_flag:" + configEntity.hs_flag);
        LogOut.debug("ConfigHelper", "sm_flag:" + configEntity.sm_flag);
        LogOut.debug("ConfigHelper", "td_flag:" + configEntity.td_flag);
        LogOut.debug("ConfigHelper", "ysdk_flag:" + configEntity.ysdk_flag);
        // Written on every successful parse, overwriting earlier values; a config without these
        // keys keeps the field defaults of an empty string.
        SpUtils.putString("ocrKey", configEntity.ocrKey);
        SpUtils.putString("ocrSecret", configEntity.ocrSecret);

        Map<String, String> params = new HashMap<>();
        params.put("config_result", result);
        MultiProcessBoxTracker.onEvent("config_values", params);

        // The dialog appears only for non-empty notice_content; notice_delay is passed as received
        // and is 0 when the key is absent.
        if (!TextUtils.isEmpty(configEntity.notice_content)) {
            DialogHelper.showNoticeContentDialg(act, configEntity.notice_content, configEntity.notice_delay);
        }
    }

    public interface ConfigCallback {
        void onSuccess(ConfigEntity configEntity);

        void onError(Exception e);
    }

    /**
     * 获取上一次的配置
     */
    public static String getConfigResult() {
        // Loads the stored copy only while result is empty; returns an empty string when neither a
        // fetch nor a stored copy exists.
        if (TextUtils.isEmpty(result)) {
            result = SpUtils.getString("key_config", "");
        }
        return result;
    }

    /**
     * 是否禁止截图截屏
     */
    public static boolean isForbidScreen() {
        try {
            // Parses result on every call instead of using configEntity. Any exception is
            // swallowed, so a malformed or missing config yields false, the same as forbid_screen
            // absent.
            if (TextUtils.isEmpty(result)) {
                result = SpUtils.getString("key_config", "");
            }
            if (!TextUtils.isEmpty(result)) {
                ConfigEntity configEntity = new Gson().fromJson(result, ConfigEntity.class);
                if (configEntity != null) {
                    return configEntity.forbid_screen;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A package counts as installed only when the package manager gives it a launch intent, so
     * installed apps without a launcher entry are reported as absent.
     */
    private static boolean isAppInstalled(String url, Context context) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        Intent intent = packageManager.getLaunchIntentForPackage(url);
        return intent != null ? true : false;
    }

    private static List<String> getAppInstalledPag() {
        List<String> list = new ArrayList<>();
        // Twelve candidate names, each obtained through StringDict.value. The loop keeps, in this
        // order, those for which isAppInstalled returns true.
        List<String> packages = Arrays.asList(
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value("")
        );
        for (String string : packages) {
            boolean isApp = isAppInstalled(string, BaseApplication.getContext());
            if (isApp) {
                list.add(string);
            }
        }
        return list;
    }


    /**
     * Gson target for the decrypted JSON. Keys must match field names exactly, and keys absent
     * from the JSON leave these initial values in place, for example sm_flag stays true.
     */
    public static class ConfigEntity implements Serializable {
        public boolean location_flag = false;
        public boolean sm_flag = true;
        public boolean td_flag = true;
        public boolean vv_flag = true;
        public boolean hs_flag = true;
        public boolean ck_flag = false;
        public boolean tly_flag = false;
        public boolean dir_flag = false;
        public boolean req_perm_flag = false;  //是否加载非必要权限
        public boolean forbid_screen = false;  //是否禁止截图录屏
        public boolean ysdk_flag = false;  //是否使用ysdk
        public boolean use_ysdk = false;
        public long notice_delay;
        public String notice_content;
        public long per_dialog_delay;
        public String ocrKey = "";
        public String ocrSecret = "";
    }
}
