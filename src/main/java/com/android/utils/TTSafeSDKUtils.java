/*
 * Starts a security SDK through MSManagerUtils, provided both an app id and a license string are
 * configured, and hands the resulting token to the Unity side. initSafeSDK builds an MSConfig
 * whose observer calls onRegisterSuccess when a token loads, and then requests a token.
 * onRegisterSuccess keeps any non-empty token, reports the first_enter scene and passes the token
 * to the C# method onGetHSToken on the UI thread. getDev_token returns null until a non-empty
 * token has arrived.
 */
package com.android.utils;

import android.text.TextUtils;

import com.android.UnityInteractHelper;
import com.android.appconfig.AppConfigManager;
import com.appbox.baseutils.LogUtil;
import com.unity3d.player.UnityPlayerActivity;
import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver;
import com.volcengine.mobsecBiz.metasec.ml.MSConfig;
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils;

public class TTSafeSDKUtils {

    public class SceneName {
        /** 登录 */
        public static final String SCENE_LOGIN = "login";
        /** 提现 */
        public static final String SCENE_WITHDRAW = "withdraw";
        /** 广告 */
        public static final String SCENE_WATCH_AD = "watchAd";
    }

    private static final String TAG = "unity_TTSafeSDKUtils";

    /**
     * Stays empty until initSafeSDK reads it from the config.
     */
    private static String appId = "";
    private static String licenseStr = "";
    private static String dev_token;

    public static void initSafeSDK(final UnityPlayerActivity activity, String channel) {
        appId = AppConfigManager.getInstance().getHuoShanSafeSDK();
        licenseStr = AppConfigManager.getInstance().getHuoShanSDKLicenseStr();
        // If either value is missing, the SDK is neither configured nor asked for a token.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(licenseStr)) {
            return;
        }
        // The config is registered under appId first, and then a token is requested for that same
        // id.
        initMetaSec(activity, channel);
        MSManagerUtils.initToken(appId);
    }

    /**
     * 初始化
     * @param activity
     */
    private static void initMetaSec(final UnityPlayerActivity activity, String channel) {
        //默认配置
        MSConfig msConfig = new MSConfig.Builder(appId, licenseStr, 99999)
                .setChannel(channel)
                .addAdvanceInfo("controllable", "ON")
                .addDataObserver(new ITokenObserver() {
                    @Override
                    public void onTokenLoaded(String token) {
                        LogUtil.log(TAG, "initMetaSec onTokenLoaded：" + token);
                        onRegisterSuccess(activity, token);
                    }
                })
                .build();
        MSManagerUtils.init(activity.getApplicationContext(), msConfig);
    }

    /**
     * 获取到Token
     * @param dev_token
     */
    private static void onRegisterSuccess(final UnityPlayerActivity activity, final String dev_token) {
        try {
            // An empty token keeps the previous value, so Unity receives the last non-empty token,
            // or null if none has arrived yet.
            if (!TextUtils.isEmpty(dev_token)) {
                TTSafeSDKUtils.dev_token = dev_token;
            }

            MSManagerUtils.get(appId).report("first_enter");

            // The Unity call runs on the UI thread and reads the static field at run time.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log(TAG, "onRegisterSuccess onGetHSToken：" + TTSafeSDKUtils.dev_token);
                    UnityInteractHelper.JavaCallCSharp("onGetHSToken", TTSafeSDKUtils.dev_token);
                }
            });
        } catch (Exception e) {
            LogUtil.log(TAG, "onRegisterSuccess error：" + e.getMessage());
        }
    }

    /**
     * 上报
     * @param scene
     * 场景名称
     * 1、登录，使用"login"
     * 2、提现，使用"withdraw"
     * 3、广告，使用"watchAd"
     */
    public static void reportByMS(String scene){
        // Exceptions are swallowed, so a failed report never reaches the caller.
        try {
            MSManagerUtils.get(appId).report(scene);
        } catch (Exception e) {
            // 异常不处理
        }
    }

    public static String getDev_token() {
        LogUtil.log(TAG, "dev_token=" + dev_token);
        return dev_token;
    }
}
