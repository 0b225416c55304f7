package com.bytedance.pangle;

import com.bytedance.pangle.plugin.Plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Pangle's plugin host: the plugins installed here (none is downloaded: the stand-in
 * ad SDK runs in the app itself, so installed stays empty unless a caller puts one in), which of
 * them are loaded, and uninstalling.
 */
public final class Zeus {

    public static final Map<String, Plugin> installed = new ConcurrentHashMap<>();

    public static Plugin getPlugin(String packageName) {
        return packageName == null ? null : installed.get(packageName);
    }

    public static boolean isPluginInstalled(String packageName) {
        return getPlugin(packageName) != null;
    }

    public static boolean loadPlugin(String packageName) {
        Plugin plugin = getPlugin(packageName);
        if (plugin != null) plugin.loaded = true;
        return plugin != null;
    }

    public static boolean isPluginLoaded(String packageName) {
        Plugin plugin = getPlugin(packageName);
        return plugin != null && plugin.loaded;
    }

    public static void unInstallPlugin(String packageName) {
        if (packageName != null) installed.remove(packageName);
    }
}
