/*
 * Static helpers that report device, app, storage, network and browser details, mostly backed by
 * the DeviceInfo singleton. Most getters call DeviceInfo.getInstance() first, then return a Build
 * constant, a field cached on that instance, or a value computed here. DeviceInfo.context is
 * shared static state: setContext writes it, and getPackageName, getChannel and getIMEI read it,
 * so setContext has to run before those. getIMEI and resetStatus share the imeiRequested flag on
 * the singleton, which limits IMEI reads to one attempt until it is reset. hex2Bytes1 is a
 * standalone converter that uses no device state.
 */
package com.g.is;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.WebSettings;
import android.webkit.WebView;

import sdk.device.info.DeviceInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.UUID;

public class AConfig {

    public static String getPackageName() {
        DeviceInfo.getInstance();
        return DeviceInfo.context.getPackageName();
    }

    public static String getSystemVersion() {
        DeviceInfo.getInstance();
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        DeviceInfo.getInstance();
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        DeviceInfo.getInstance();
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        DeviceInfo.getInstance();
        return Build.BRAND;
    }

    public static String getClientVersion() {
        return DeviceInfo.getInstance().versionName;
    }

    public static int getClientVersionCode() {
        return DeviceInfo.getInstance().versionCode;
    }

    //内部存储与外部存储的总容量
    public static String getTotalMemorySize(Context context) {
        // Total bytes are block count times block size, e.g. 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes; external storage adds its own total only when DeviceInfo reports it
        // available, otherwise 0.
        StatFs dataStat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = dataStat.getBlockSizeLong();
        long dataTotal = dataStat.getBlockCountLong() * blockSize;
        long externalTotal;
        if (DeviceInfo.isExternalStorageAvailable()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs externalStat = new StatFs(externalStorageDirectory.getPath());
            long externalBlockSize = externalStat.getBlockSizeLong();
            externalTotal = externalStat.getBlockCountLong() * externalBlockSize;
        } else {
            externalTotal = 0L;
        }
        // formatFileSize turns the byte sum into a human-readable string with units chosen for
        // that size.
        return Formatter.formatFileSize(context, dataTotal + externalTotal);
    }

    //内部存储与外部存储的可用容量
    public static String getTotalAvailableMemorySize(Context context) {
        // Returns the empty string if any StatFs call throws, whereas getTotalMemorySize lets such
        // exceptions propagate to the caller.
        String size = "";
        try {
            StatFs dataStat = new StatFs(Environment.getDataDirectory().getPath());
            long availableBlocks = dataStat.getAvailableBlocksLong();
            long blockSize = dataStat.getBlockSizeLong();
            long externalAvailable = 0L;
            if (DeviceInfo.isExternalStorageAvailable()) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs externalStat = new StatFs(externalStorageDirectory.getPath());
                long externalAvailableBlocks = externalStat.getAvailableBlocksLong();
                externalAvailable = externalStat.getBlockSizeLong() * externalAvailableBlocks;
            }
            // Available data-partition bytes (available blocks times block size) plus the external
            // available bytes, or plus 0 when external storage is not available.
            size = Formatter.formatFileSize(context, availableBlocks * blockSize + externalAvailable);
        } catch (Exception e) {
        }
        return size;
    }

    public static String getTotalRam() {
        return DeviceInfo.getInstance().ram;
    }

    public static String getDisplayMetrics() {
        return DeviceInfo.getInstance().displayMetrics;
    }

    public static String getCpuInfo() {
        return DeviceInfo.getInstance().cpuInfo;
    }

    public static String getCpuCoreNum() {
        return DeviceInfo.getInstance().cpuCoreNum;
    }

    //按运营商编码区分移动(yd)、联通(lt)、电信(dx)
    public static String getOperator() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String operator = "";
        // Matching uses startsWith, so any longer code beginning with a listed prefix also counts;
        // a null simOperator or an unmatched code leaves the empty string.
        if (deviceInfo.simOperator != null) {
            if (deviceInfo.simOperator.startsWith("46000") || deviceInfo.simOperator.startsWith("46002")
                    || deviceInfo.simOperator.startsWith("46007")) {
                operator = "yd";
            } else if (deviceInfo.simOperator.startsWith("46001") || deviceInfo.simOperator.startsWith("46006")) {
                operator = "lt";
            } else if (deviceInfo.simOperator.startsWith("46003")) {
                operator = "dx";
            }
        }
        return operator;
    }

    public static String getDeviceID() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // Returned when deviceId is null, because toString then throws a NullPointerException that
        // the catch swallows.
        String deviceId = "device_id_not_init";
        try {
            deviceId = deviceInfo.deviceId.toString();
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static String getANDROIDID() {
        return DeviceInfo.getInstance().androidId;
    }

    public static String getChannel() {
        return AppChannelUtil.getChannelName(DeviceInfo.context);
    }

    public static String getUUID() {
        DeviceInfo.getInstance();
        // Every call makes a new random UUID and removes its dashes, giving 32 hex characters;
        // nothing is cached.
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }

    //有读取手机状态权限时只读取一次IMEI
    public static String getIMEI() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        try {
            PackageManager packageManager = DeviceInfo.context.getPackageManager();
            Context context = DeviceInfo.context;
            String packageName;
            try {
                // If the package lookup fails, the name becomes "" and the permission check below
                // is made against that empty name.
                packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageName = "";
            }
            // TelephonyManager is queried only when the permission is granted, no IMEI is cached
            // yet, and no earlier attempt was made; the flag is set before the call, so a null or
            // failed read is not retried until resetStatus clears it.
            if (packageManager.checkPermission("android.permission.READ_PHONE_STATE", packageName) == PackageManager.PERMISSION_GRANTED
                    && TextUtils.isEmpty(deviceInfo.imei) && !deviceInfo.imeiRequested) {
                deviceInfo.imeiRequested = true;
                deviceInfo.imei = ((TelephonyManager) DeviceInfo.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns whatever is cached on the singleton, which is null or empty if no read has
        // succeeded.
        return deviceInfo.imei;
    }

    public static void resetStatus() {
        // Clears the once-only guard so the next getIMEI call may query again, provided imei is
        // still empty.
        DeviceInfo.getInstance().imeiRequested = false;
    }

    public static void setContext(Context context) {
        DeviceInfo.context = context;
    }

    /**
     * Holds the API 17 call in its own nested class; getDefaultUserAgentString calls it only after
     * checking SDK_INT.
     */
    public static class NewApiWrapper {
        public static String getDefaultUserAgent(Context context) {
            return WebSettings.getDefaultUserAgent(context);
        }
    }

    //获取默认ua
    public static String getDefaultUserAgentString(Context context) {
        try {
            // Fallback order: API 17 and later use the static default UA; older releases build
            // WebSettings through its declared (Context, WebView) constructor by reflection; any
            // exception there leads to creating a WebView and reading its UA, and last to a fixed
            // desktop browser string.
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    return NewApiWrapper.getDefaultUserAgent(context);
                } catch (Exception e) {
                    return "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)";
                }
            } else {
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    return settings.getUserAgentString();
                } finally {
                    // Runs in finally so the accessibility flag is restored whether construction
                    // succeeds or throws.
                    constructor.setAccessible(false);
                }
            }
        } catch (Exception e) {
            try {
                WebView webView = new WebView(context);
                return webView.getSettings().getUserAgentString();
            } catch (Exception ex) {
                return "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)";
            }
        }
    }

    public static String getLocalMac() {
        DeviceInfo.getInstance();
        // Returns the literal "unknow" on every call; getSerial does the same and getMAC returns
        // "".
        return "unknow";
    }
    //获取ua
    public static String getUserAgent(Context context) {
        return getDefaultUserAgentString(context);
    }

    public static String getValidUA(Context context) {
        String ua = getUserAgent(context);
        try {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0, N = ua.length(); i < N; i++) {
                char c = ua.charAt(i);
                if (c > 31 && c < 127) {
                    buffer.append(c);
                } else {
                    buffer.append(String.format("\\u%04x", (int) c));
                }
            }
            ua = buffer.toString();
        } catch (Exception ex) {
        }
        // A null ua makes length() throw inside the try, and the catch leaves ua null, so null is
        // returned.
        return ua;
    }

    public static String getMAC() {
        DeviceInfo.getInstance();
        return "";
    }

    public static boolean isExternalStorageAvailable() {
        return DeviceInfo.isExternalStorageAvailable();
    }

    public static byte[] hex2Bytes1(String hex) {
        // Each pair of characters becomes one byte, so the output holds hex.length()/2 bytes, e.g.
        // "1aF0" gives {0x1A, (byte) 0xF0}; upper and lower case digits decode alike.
        byte[] bytes = new byte[hex.length() / 2];
        char[] hexChars = hex.toCharArray();
        int nibbles[] = new int[2];
        for (int i = 0, j = 0; i < hexChars.length;) {
            for (int k = 0; k < 2; k++, i++) {
                if (hexChars[i] >= 0x30 && hexChars[i] <= 0x39)
                    nibbles[k] = hexChars[i] - 0x30;
                else if (hexChars[i] >= 0x41 && hexChars[i] <= 0x46)
                    nibbles[k] = (hexChars[i] - 0x41) + 0X0A;
                else if (hexChars[i] >= 0x61 && hexChars[i] <= 0x66)
                    nibbles[k] = (hexChars[i] - 0x61) + 0X0A;
            }
            // Masks each nibble to 4 bits and shifts the first into the high half: for "1a", (0x1
            // << 4) | 0xA = 0x1A.
            nibbles[0] = (nibbles[0] & 0x0F) << 4;
            nibbles[1] = nibbles[1] & 0x0F;
            bytes[j++] = (byte) (nibbles[0] | nibbles[1]);
        }
        return bytes;
    }

    public static String getSerial() {
        DeviceInfo.getInstance();
        return "unknow";
    }
}
