package sdk.common.context;

import android.content.Context;

import com.BaseApplication;

/**
 * The application context for the device SDK: the app's own (BaseApplication.getContext) when asked.
 */
public class AppContextHolder {

    public static Context context;

    public static synchronized void ensureInitialized() {
        if (context == null) {
            context = BaseApplication.getContext();
        }
    }
}
