/*
 * Small file helpers that report failure by returning null rather than throwing: creating a
 * directory tree, reading a whole file into memory, and creating an empty file.
 */
package com.oplus.log.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.oplus.log.Logger;

/**
 * 文件辅助方法
 */
public final class FileUtils {

    public static File ensureDir(String name) {
        File f = new File(name);
        if (!f.exists()) {
            // mkdirs also creates missing parents; null means the tree could not be made.
            if (!f.mkdirs()) {
                return null;
            }
        }
        return f;
    }

    public static byte[] readBytes(File f) {
        try {
            FileInputStream bis = new FileInputStream(f);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int num;
            // Copies in 1 KB chunks until read returns -1; a missing file or read error ends in
            // null, with a stack trace only in debug mode.
            while ((num = bis.read(buf)) != -1) {
                bos.write(buf, 0, num);
            }
            bis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static File createFile(String filePath) {
        File f = new File(filePath);
        if (!f.exists()) {
            try {
                // An existing file is returned untouched; createNewFile throws if the parent
                // directory is missing, which yields null.
                f.createNewFile();
            } catch (IOException e) {
                f = null;
            }
        }
        return f;
    }
}
