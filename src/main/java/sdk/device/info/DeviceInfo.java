/*
 * Gathers device facts once per process into a lazily created singleton: app version, network
 * operator, Android ID, CPU name and core count, total memory, screen size and a persistent device
 * UUID. The static context has to be set first; getInstance then loads InstanceHolder, whose
 * constructor runs init with that context. The static initialized flag makes the reads happen only
 * once. Reads sit in try/catch blocks that print the stack trace and leave the field at its
 * default or "unknow". The UUID is saved in the "d_data" preferences under "key_device_id" and
 * reused on later runs.
 */
package sdk.device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

import sdk.common.context.AppContextHolder;

public class DeviceInfo {


    /**
     * Holds the UUID chosen in init, or null when none was produced.
     */
    public UUID deviceId = null;
    public String imei = null;
    public String androidId = null;

    /**
     * Shared by all instances; init overwrites it on every call, so the last context passed in is
     * kept.
     */
    public static Context context = null;

    /**
     * Static, so after the first init with a non-null context, later calls on any instance return
     * without reading anything.
     */
    public static boolean initialized = false;

    public String simOperator = "";
    public String versionName = "0";
    public int versionCode = 0;
    public String cpuInfo = "unknow";
    public String cpuCoreNum = "unknow";
    public String ram = "unknow";
    public String displayMetrics = "unknow";

    public boolean imeiRequested = false;


    /**
     * context must be set before the first call or this throws. The holder class creates the
     * single instance on first access.
     */
    public static DeviceInfo getInstance() {
        if (context == null) {
            throw new RuntimeException("请先调用setContext()方法");
        }
        // The JVM runs the holder's static initializer once, even when several threads call this
        // at the same time.
        return DeviceInfo.InstanceHolder.instance;
    }

    /**
     * Uses the static context, which is why getInstance requires it to be set; with a null context
     * every field keeps its default.
     */
    public DeviceInfo() {
        this.init(context);
    }

    public void init(final Context context) {
        // The context is stored before the guard, so a repeated call still replaces context
        // even though nothing is re-read.
        DeviceInfo.context = context;
        // A null context returns before initialized is set, so a later call with a real context
        // still collects the data.
        if (null == context || initialized) return;
        initialized = true;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            TelephonyManager tmp = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkOperator returns the numeric MCC+MNC of the registered network, for
            // example "46000".
            simOperator = tmp.getNetworkOperator();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(fr);
            String text = localBufferedReader.readLine();
            localBufferedReader.close();
            // The first line is split at the first colon followed by whitespace, e.g.
            // "Processor\t: AArch64 Processor" gives "AArch64 Processor" as the second part.
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
                Log.i("getCpuName", array[i]);
            }
            cpuInfo = array[1];
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            cpuInfo = "unknow";
        } catch (IOException ex) {
            ex.printStackTrace();
            cpuInfo = "unknow";
        }



        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Counts the entries CpuCoreFilter accepts; if listFiles returns null, .length throws,
            // the exception is caught and the count becomes "unknow".
            File[] files = dir.listFiles(new CpuCoreFilter(this));
            cpuCoreNum = files.length + "";
        } catch (Exception ex) {
            ex.printStackTrace();
            cpuCoreNum = "unknow";
        }



        String memoryStr = null;
        boolean memoryRead = false;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            final BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The first meminfo line looks like "MemTotal: 3882040 kB", so field 1 is the total in
            // kB.
            memoryStr = localBufferedReader.readLine().split("\\s+")[1];
            localBufferedReader.close();
            memoryRead = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (memoryRead) {
            int totalMemorySize = 0;
            if (memoryStr != null) {
                // kB divided by 1024*1024 and rounded up gives GB: 3882040 / 1048576 ≈ 3.70, so
                // ram becomes "4GB".
                totalMemorySize = (int) Math.ceil(new Float(Float.valueOf(memoryStr) / (1024 * 1024)).doubleValue());//得出来的是GB
            }
            ram = totalMemorySize + "GB";
        } else {
            ram = "unknow";
        }


        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width by height in pixels for the current orientation, e.g. "1080x2340".
            displayMetrics = dm.widthPixels + "x" + dm.heightPixels;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //尝试获取设备id
        UUID tmp;
        // append stays null, and string concatenation then adds the text "null": an Android ID of
        // "abc" is hashed as "abcnull".
        String append = null;
        String dummy = imei;
        String androidId1 = androidId;
        tmp = null;
        try {
            String value = null;
            AppContextHolder.ensureInitialized();
            // Once an ID has been saved, later processes parse it back and skip every derivation
            // below, which keeps the ID stable across runs.
            value = AppContextHolder.context.getSharedPreferences("d_data", 0).getString("key_device_id", null);
            if (value != null) {
                tmp = UUID.fromString(value);
                Log.d("show_device_id", tmp + "   UUID.fromString");
            } else {
                // An IMEI that is non-null and differs from the listed constant is hashed into a
                // name-based (MD5, version 3) UUID; two listed results are swapped for a random
                // UUID.
                if (null != dummy && !TextUtils.equals("000000000000000", dummy)) {
                    tmp = UUID.nameUUIDFromBytes((dummy + append).getBytes("utf8"));
                    if (TextUtils.equals(tmp.toString(), "4ba36d23-a78c-3393-b490-0ef38019d8ff") || TextUtils.equals(tmp.toString(), "a739e25e-1b02-3ac2-89d8-f5d10fbc8856")) {
                        tmp = UUID.randomUUID();
                    }
                } else {
                    try {
                        // One listed Android ID value gets a random UUID; any other value, null
                        // included, is hashed with the suffix, so a null ID hashes "nullnull".
                        if ("9774d56d682e549c".equals(androidId1)) {
                            tmp = UUID.randomUUID();
                        } else {
                            tmp = UUID.nameUUIDFromBytes((androidId1 + append).getBytes("utf8"));
                        }
                    } catch (Exception e) {

                    }
                }
                value = tmp + "   no SPUtil";
                Log.d("show_device_id", value);
            }
            // If no UUID was produced, this call throws into the outer catch, nothing is saved,
            // and deviceId stays null.
            if (tmp.toString().equals("d41d8cd9-8f00-3204-a980-0998ecf8427e"))
            {
                // A further listed UUID is also replaced with a random one before saving.
                tmp = UUID.randomUUID();
            }
            String deviceId = tmp.toString();
            AppContextHolder.ensureInitialized();
            // apply() writes asynchronously, so the stored ID may be lost if the process ends
            // right afterwards.
            SharedPreferences.Editor editor = AppContextHolder.context.getSharedPreferences("d_data", 0).edit();
            editor.putString("key_device_id", deviceId);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Assigned even if saving failed, so the field can hold an ID that was never stored and
        // may differ on the next run.
        deviceId = tmp;
    }

    public static boolean isExternalStorageAvailable() {
        // Only the exact MEDIA_MOUNTED state counts as available; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static class InstanceHolder {
        public static DeviceInfo instance = new DeviceInfo();
    }
}
