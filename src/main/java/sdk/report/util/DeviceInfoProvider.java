package sdk.report.util;

import android.content.Context;

import com.g.is.CUtils;

/**
 * The report engine's context for reading its stored values.
 */
public class DeviceInfoProvider {

    public static Context context;

    /** Falls back to the report SDK's application context when none was set. */
    public static void init() {
        if (context == null) {
            context = CUtils.getApplicationContext();
        }
    }
}
