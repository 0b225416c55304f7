/*
 * Part of the backend stand-in (see BackendServer): the app shell's endpoints. The app config
 * (POST /config on confme.<base>), the OAID certificate (GET /pem on confme.<base>), the update
 * check (GET /app_update on update.<base>) and the APK it points to (/apk/<file>). Bodies are in
 * the app's AES encoding (AES/CBC/PKCS5, Base64) with the key and IV of the app's settings.
 */
package backend;

import com.android.appconfig.AppConfigManager;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AppRoutes {

    static final String APK = "dggss-1.1.apk";

    private AppRoutes() {
    }

    /** The config for a device that sent its info, encrypted; code 0 if the info cannot be read. */
    static BackendServer.Response config(BackendServer.Request request) throws IOException {
        try {
            String info = aes(Cipher.DECRYPT_MODE, new JSONObject(request.bodyText()).getString("data"));
            new JSONObject(info);
        } catch (Exception e) {
            return new BackendServer.Response(400, "application/json", "{\"code\":0,\"msg\":\"bad data\"}".getBytes(StandardCharsets.UTF_8));
        }
        return encrypted(BackendServer.data("app_config.json"));
    }

    /** The OAID service's certificate, Base64 and then encrypted. */
    static BackendServer.Response pem(BackendServer.Request request) throws IOException {
        String pem = BackendServer.data("oaid_cert.pem");
        return encrypted(Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.UTF_8)));
    }

    /** The APK that the update release points to. */
    static BackendServer.Response apk(BackendServer.Request request) throws IOException {
        return new BackendServer.Response(200, "application/vnd.android.package-archive", BackendServer.dataBytes(APK));
    }

    /** The release for the package and channel (else its "*" release); mode "none" if there is none. */
    static BackendServer.Response appUpdate(BackendServer.Request request) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : (request.query == null ? "" : request.query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject releases;
        try {
            releases = new JSONObject(BackendServer.data("app_update.json")).optJSONObject(query.get("package_name"));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        JSONObject release = releases == null ? null : releases.optJSONObject(String.valueOf(query.get("channel")));
        if (release == null && releases != null) {
            release = releases.optJSONObject("*");
        }
        return BackendServer.Response.json(release == null ? "{\"mode\":\"none\"}" : release.toString());
    }

    private static BackendServer.Response encrypted(String plain) {
        try {
            return BackendServer.Response.json(new JSONObject().put("code", 1).put("data", aes(Cipher.ENCRYPT_MODE, plain)).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's AES encoding: encrypts text to Base64, or decrypts Base64 to text. */
    static String aes(int mode, String text) throws Exception {
        AppConfigManager settings = AppConfigManager.getInstance();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(settings.getAesKey().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(settings.getAesIv().getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
