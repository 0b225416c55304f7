/*
 * Finds the current process name and caches the first non-empty answer in a static field.
 * getProcessName tries three sources in order: the API 28 Application call, the process's /proc
 * cmdline file, and then the ActivityManager list of running processes. It stops at the first that
 * yields text. If none does, it returns the unchanged cache, so the next call tries all three
 * again. isMainProcess and isProcessNamed build on it with a case-insensitive comparison.
 */
package com.aliyun.sls.android.producer.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 获取当前进程名称
 */
public final class ProcessNameUtils {

    private static String processName;

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // api 28 以上支持
        String name = getProcessNameApi28();
        if (!TextUtils.isEmpty(name)) {
            processName = name;
            return processName;
        }

        // /proc/<pid>/cmdline 文件中获取
        name = readProcessCmdline();
        if (!TextUtils.isEmpty(name)) {
            processName = name;
            return processName;
        }

        // 使用 ActivityManager 获取
        name = findProcessNameByActivityManager(context);
        if (!TextUtils.isEmpty(name)) {
            processName = name;
            return processName;
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        return isProcessNamed(context, packageName);
    }

    public static boolean isProcessNamed(Context context, String processName) {
        String curProcessName = getProcessName(context);
        // A null expected name gives false. The main process is the one whose name equals the
        // package name, for example "com.example.app" but not "com.example.app:push".
        return processName != null && processName.equalsIgnoreCase(curProcessName);
    }

    /**
     * api 28 以上
     */
    private static String getProcessNameApi28() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    private static String readProcessCmdline() {
        String pid = "/proc/" + Process.myPid() + "/cmdline";
        int len;
        byte[] buffer = new byte[1024];
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(pid);
            // This is a single read of at most 1024 bytes, so a longer cmdline is cut at that
            // length.
            len = stream.read(buffer);
        } catch (Exception e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The file holds NUL-terminated text, and trim removes the trailing NUL along with any
        // whitespace. The bytes are decoded with the platform default charset.
        return len > 0 ? (new String(buffer, 0, len)).trim() : null;
    }

    private static String findProcessNameByActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        // Entries are matched by pid, and the first entry with this process's pid wins.
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info == null) {
                continue;
            }
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
