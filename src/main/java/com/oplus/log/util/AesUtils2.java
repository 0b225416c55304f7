/*
 * Encrypts a string with AES in GCM mode and returns the result as lowercase hex.
 */
package com.oplus.log.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils2 {

    public static String encrypt(String ik, String input) throws Exception {
        // One string supplies both values: its raw bytes become the IV and its Base64 decoding
        // becomes the key, which must be 16, 24 or 32 bytes.
        IvParameterSpec iv = new IvParameterSpec(ik.getBytes());
        byte[] key = Base64.decode(ik, Base64.NO_WRAP);
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(input.getBytes());

        return toHex(encrypted);
    }

    private static String toHex(byte[] buf) {
        if (buf == null || buf.length == 0) {
            return "";
        }

        StringBuilder result = new StringBuilder(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            // Masking with 15 undoes sign extension: byte -91 (0xA5) shifts to -6, masks to 10,
            // giving 'a', then the low nibble 5 gives '5'.
            result.append("0123456789abcdef".charAt((buf[i] >> 4) & 15));
            result.append("0123456789abcdef".charAt(buf[i] & 15));
        }
        return result.toString();
    }
}
