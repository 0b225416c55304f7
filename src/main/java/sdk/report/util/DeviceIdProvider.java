package sdk.report.util;

import com.g.is.AConfig;

/**
 * The device's hardware id that each report carries ("ii"): the IMEI where the app may read it.
 */
public class DeviceIdProvider {

    public static String getId() {
        return AConfig.getIMEI();
    }
}
