package app.install.util;

import com.aliyun.sls.android.producer.util.AppContextHolder;

/** Keeps the device id and install id the registration gives, in the install settings file. */
public class DidStore {

    public static void save(String did, String iid) {
        SharedPrefsBase.getSharedPrefs(AppContextHolder.getContext()).edit()
                .putString("bd_did", did).putString("install_id", iid).apply();
    }
}
