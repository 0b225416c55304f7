package com.appbox.baseutils;

import android.content.Context;
import android.util.Base64;

import com.android.appconfig.AppConfigManager;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's AES encoding (AES/CBC/PKCS5, Base64 text) with the key and IV of the app's settings,
 * spoken with the backend; and the signature that pages ask for.
 */
public class AesUtils {

    private static final AesUtils INSTANCE = new AesUtils();

    private SecretKeySpec key;
    private IvParameterSpec iv;

    public static AesUtils getInstance() {
        return INSTANCE;
    }

    /** Loads the key from the app's settings. */
    public void init(Context context) {
        AppConfigManager settings = AppConfigManager.getInstance();
        key = new SecretKeySpec(settings.getAesKey().getBytes(StandardCharsets.UTF_8), "AES");
        iv = new IvParameterSpec(settings.getAesIv().getBytes(StandardCharsets.UTF_8));
    }

    private Cipher cipher(int mode) throws Exception {
        if (key == null) {
            init(null);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, iv);
        return cipher;
    }

    /** Base64 of the encrypted text; null if it cannot be encrypted. */
    public static String encrypt(String data) {
        try {
            byte[] out = INSTANCE.cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text that encrypt gave data for; null if data is no such text. */
    public static String decrypt(String data) {
        try {
            byte[] out = INSTANCE.cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Hex HMAC-SHA256 of pk + data under the secret sk. */
    public static String sign(String data, String pk, String sk) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sk.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] out = mac.doFinal((pk + data).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
