package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.sdk.openadsdk.TTPluginListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Pangle's plugin manager: a plugin's version is the installed plugin's, with no
 * fallback version; plugin listeners are kept.
 */
public final class PluginManager {

    private static final PluginManager instance = new PluginManager();
    public final List<TTPluginListener> listeners = new CopyOnWriteArrayList<>();

    public static PluginManager getInstance(Context context) {
        return instance;
    }

    public void addPluginListener(TTPluginListener listener) {
        listeners.add(listener);
    }

    public static String getVersion(String packageName) {
        Plugin plugin = Zeus.getPlugin(packageName);
        return plugin == null ? null : String.valueOf(plugin.getVersion());
    }

    public static String getFallbackVersion(String packageName) {
        return null;
    }
}
