/*
 * Reads one properties resource once, when the class is first loaded, and serves its entries
 * through typed getters. A missing text key reads as "" and a missing number key reads as 0, so
 * callers never get null. Because the singleton is built in the static initialiser, a missing
 * resource fails the first call to getInstance with an initialiser error, not a later getter.
 */
package com.android.appconfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings: slot ids, backend host, SDK ids and keys, read once from app_config.properties
 * shipped beside this class.
 */
public class AppConfigManager {

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    private final Properties settings = new Properties();

    private AppConfigManager() {
        // getResourceAsStream resolves the name relative to this class's package and returns null
        // when the file is absent. Properties.load then throws NullPointerException, which is why
        // that exception is caught alongside IOException.
        try (InputStream in = AppConfigManager.class.getResourceAsStream("app_config.properties")) {
            settings.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("app_config.properties missing", e);
        }
    }

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    private String get(String key) {
        return settings.getProperty(key, "");
    }

    private int getInt(String key) {
        // Only an absent key falls back to "0", giving 0. A key that is present but not a number,
        // such as "abc" or "12 ", throws NumberFormatException out of the getter.
        return Integer.parseInt(settings.getProperty(key, "0"));
    }

    public int getBannerSlotId() {
        return getInt("slot_banner");
    }

    public int getAnswerSlotId() {
        return getInt("slot_answer");
    }

    public int getForceAnswerSlotId() {
        return getInt("slot_force_answer");
    }

    public int getImgSlotId() {
        return getInt("slot_img");
    }

    public int getRewardSlotId() {
        return getInt("slot_reward");
    }

    public int getSplashSlotId() {
        return getInt("slot_splash");
    }

    public int getFullScreenSlotId() {
        return getInt("slot_full_screen");
    }

    public int getInsertSlotId() {
        return getInt("slot_insert");
    }

    public int getHotSplashSlotId() {
        return getInt("slot_hot_splash");
    }

    /** The backend's host name, without scheme or port. */
    public String getBaseUrl() {
        return get("base_url");
    }

    public String getBuglyAppID() {
        return get("bugly_app_id");
    }

    public String getAppName() {
        return get("app_name");
    }

    public String getSlsProject() {
        return get("sls_project");
    }

    public String getSlsLogStoreName() {
        return get("sls_logstore");
    }

    public String getHuoShanSafeSDK() {
        return get("huoshan_app_id");
    }

    public String getHuoShanSDKLicenseStr() {
        return get("huoshan_license");
    }

    public String getWxAppId() {
        return get("wx_app_id");
    }

    public String getAesKey() {
        return get("aes_key");
    }

    public String getAesIv() {
        return get("aes_iv");
    }
}
