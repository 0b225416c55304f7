/*
 * Static helpers for copying streams, quiet closing, permission and network checks, hex decoding,
 * and building a "did_fetch_result" event from the fetch result, OAID data and void_ timing
 * readings.
 */
package app.install.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.util.AppContextHolder;
import com.bytedance.bdinstall.oaid.else_;
import com.bytedance.bdinstall.oaid.this_;
import com.bytedance.bdinstall.oaid.void_;
import com.bytedance.bdinstall.public_;
import com.bytedance.bdinstall.try_;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallUtils {

    /**
     * Copies the stream in 256-byte chunks and returns the total. For example, a 600-byte input is
     * read as 256, 256 and 88 bytes before read returns -1, so the result is 600.
     */
    public static long copyStream(InputStream input, OutputStream output)
            throws IOException {
        long count = 0;
        int n;
        byte[] mByteBuffer = new byte[256];

        // A read that returns 0 also ends the loop, just like end of stream. Neither stream is
        // closed here.
        while ((n = input.read(mByteBuffer)) > 0) {
            output.write(mByteBuffer, 0, n);
            count += n;
        }
        output.flush();

        return count;
    }

    /**
     * Builds the event from ret and from the older result, then hands it to config.ᵎ().a and to
     * public_.ʼ.
     */
    public static void reportDidFetch(try_ config, JSONObject ret, JSONObject oldDidRet) {
        JSONObject params = new JSONObject();
        // This is true only when oldDidRet exists and holds a non-empty "bd_did". A null oldDidRet
        // gives false.
        boolean requestDidSuccess = oldDidRet != null && !TextUtils.isEmpty(oldDidRet.optString("bd_did"));
        JSONObject oaid = ret.optJSONObject("oaid");
        // The OAID object is parsed again from its JSON text. When it is absent, oaid_ stays null.
        this_ oaid_ = oaid != null ? this_.ʻ(oaid.toString()) : null;
        boolean emptyIid = TextUtils.isEmpty(ret.optString("install_id"));
        boolean emptyDid = TextUtils.isEmpty(ret.optString("bd_did"));
        try {
            params.put("reqeust_did_success", requestDidSuccess);
            params.put("empty_iid", emptyIid);
            params.put("empty_did", emptyDid);
            // Putting a null value makes JSONObject drop the key, so "dr_oaid" is missing when
            // there is no parsed OAID.
            params.put("dr_oaid", oaid_ != null ? oaid_.ʻ : null);
            // Each timing is the difference between two void_ readings. For example, readings of
            // 100 and 130 give 30.
            params.put("oaid_thread_switch_ts", void_.ˊ() - void_.ˉ());
            params.put("oaid_file_load_ts", void_.ˋ() - void_.ˊ());
            params.put("oaid_sys_call_ts", void_.ˎ() - void_.ˋ());
            params.put("oaid_save_ts", void_.ˏ() - void_.ˎ());
            params.put("dr_wait_oaid_realtime", void_.י() - void_.ˑ());
            params.put("dr_wait_oaid_estimate_time", void_.י() - void_.ˑ());
            params.put("support_oaid", ret.optBoolean("oaid_may_support"));
            params.put("oaid_impl", else_.ʻ(config.ʽ()).ʾ());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        config.ᵎ().a("did_fetch_result", params);
        public_.ʼ("did_fetch_result, " + params);
    }

    /**
     * Null is ignored. An IOException is printed and not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasBasicPermissions() {
        // Both results come from the same ValueCaller.call arguments and are cast to String. The
        // method is true only if checkPermissions grants both.
        String permissionStatus = (String) ValueCaller.call(16777217, 0, 0L, "",
                new byte[]{});
        String permissionCheckStatus = (String) ValueCaller.call(16777217, 0, 0L, "",
                new byte[]{});
        return InstallUtils.checkPermissions(permissionStatus, permissionCheckStatus);
    }

    /**
     * Any exception, such as a null service, gives false. A missing active network also gives
     * false.
     */
    public static boolean isNetworkAvailable(Context c) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isAvailable();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Checks each permission against this process's pid and uid. The first one that is not granted
     * returns false, and an empty list returns true.
     */
    public static boolean checkPermissions(String... permissions) {
        try {
            Context context = AppContextHolder.getContext();
            for (String permission : permissions) {
                if (context.checkPermission(
                        permission, android.os.Process.myPid(), android.os.Process.myUid()) !=
                        android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable t) {
            // A null context, or a null permission that Context.checkPermission rejects, ends here
            // as false.
            return false;
        }
        return true;
    }

    /**
     * Turns each pair of hex digits into one byte, so the length should be even. For example,
     * "0aFF" gives 0x0A and then 0xFF, which is the byte -1.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i+1), 16));
        }
        return data;
    }

}
