package app.install.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.aliyun.sls.android.producer.util.AppContextHolder;
import com.bytedance.bdinstall.for__2;

/** The install settings file, and string values by settings key in any preferences file of the app. */
public class SharedPrefsBase {

    static final String PREFS_NAME = "ug_install_settings_pref";

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The value, or null where the file has none under the key's name. */
    public static String getStringValue(String sharedPreferencesName, for__2 key) {
        return AppContextHolder.getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
                .getString(key.getName(), null);
    }
}
