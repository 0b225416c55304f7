package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.util.Base64;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the SDK sends to its backend and decrypts what it answers: AES (ECB, PKCS5 padding)
 * with the key of the {@code adx_aes_key} setting, as Base64 text. Either method gives "" when it
 * cannot.
 */
public final class AesParser {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AesParser() {
    }

    public static String encrypt(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String encrypted) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Context context = AdTool.getAdTool().getContext();
        byte[] key = context.getString(R.string.adx_aes_key).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
