/*
 * Static pass-throughs to SharedPrefsBase that fetch the shared preferences and read string
 * values, forwarding every argument unchanged.
 */
package app.install.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdinstall.for__2;

public class SettingsPrefs extends SharedPrefsBase {
    public static SharedPreferences getSharedPrefs(Context context) {
        return SharedPrefsBase.getSharedPrefs(context);
    }

    public static String getStringValue(String sharedPreferencesName, for__2 key) {
        return SharedPrefsBase.getStringValue(sharedPreferencesName, key);
    }

    /**
     * Reads the key from the fixed "ug_install_settings_pref" store, the same as calling
     * getStringValue with that name.
     */
    public static String getInstallSettingValue(for__2 key) {
        return SharedPrefsBase.getStringValue("ug_install_settings_pref", key);
    }
}
