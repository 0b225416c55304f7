package sdk.common.context;

import android.content.Context;

/**
 * The application context for the device SDK, found from the running process when asked.
 */
public class AppContextHolder {

    public static Context context;

    public static synchronized void ensureInitialized() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
