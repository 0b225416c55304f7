/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle, not served here). Walle writes the
 * channel into the APK Signing Block as the JSON value of the pair with id 0x71777777
 * ({"channel":"..."}); this reads that pair from the app's own APK, and gives null where the APK has
 * no such block (as here, where the app runs from no APK file).
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {

    private static final int CHANNEL_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            if (apk == null || !new File(apk).isFile()) {
                return null;
            }
            byte[] value = readPair(new File(apk), CHANNEL_ID);
            return value == null ? null : new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The value of one ID-value pair of the APK Signing Block, or null. */
    static byte[] readPair(File apk, int id) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // End of central directory: signature 0x06054b50, found from the end (comment <= 64 KiB).
            int tail = (int) Math.min(length, 0xFFFF + 22);
            ByteBuffer end = read(file, length - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirectory = end.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (centralDirectory < 32) {
                return null;
            }
            // The block ends right before the central directory: its size, then the magic.
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long size = footer.getLong(0);
            ByteBuffer pairs = read(file, centralDirectory - size, (int) size - 24);
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int pairId = pairs.getInt();
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                if (pairId == id) {
                    return value;
                }
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int count) throws Exception {
        byte[] bytes = new byte[count];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
