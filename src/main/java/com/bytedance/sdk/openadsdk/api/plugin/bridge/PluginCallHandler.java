/*
 * Turns a SparseArray request into a call on the Zeus plugin framework or on PluginManager, and
 * returns that call's result. Requests come in through apply and are read as a ValueSet; the int
 * under key -99999987 selects the operation. Key 0 holds the plugin package name for most
 * operations, and the listener for operation 106. One lazily created instance is shared through
 * getInstance.
 */
package com.bytedance.sdk.openadsdk.api.plugin.bridge;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.bytedance.sdk.openadsdk.TTPluginListener;
import com.bytedance.sdk.openadsdk.api.plugin.PluginManager;

import java.util.function.Function;

/**
 * 将 Bridge 调用转换为对 Plugin 的调用
 */
public final class PluginCallHandler implements Function<SparseArray<Object>,Object> {
    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile PluginCallHandler handler;

    public static PluginCallHandler getInstance() {
        if (handler == null) {
            synchronized (PluginCallHandler.class) {
                if (handler == null) {
                    handler = new PluginCallHandler();
                }
            }
        }
        return handler;
    }

    /**
     * Resolves key 0 to a Zeus plugin. A null set or an empty package name gives null without
     * asking Zeus.
     */
    private Plugin getPluginFromSet(ValueSet inputSet) {
        if (inputSet == null) {
            return null;
        }
        String pluginPkg = inputSet.stringValue(0);
        if (TextUtils.isEmpty(pluginPkg)) {
            return null;
        }
        return Zeus.getPlugin(pluginPkg);
    }

    public Object dispatch(SparseArray<Object> input) {
        if (input == null)
            return null;

        // The request is read through a ValueSet so that typed getters can be used. A null request
        // already returned null above.
        ValueSet inputSet = DefaultValueSets.from(input).build();
        int method = inputSet.intValue(-99999987);

        switch (method) {
            // Both -99999986, and case 13 when no plugin is found, leave the switch and reach the
            // shared reply at the end. Every other case returns directly.
            case -99999986:
                break;
            case 5: /// loadPlugin
                return Zeus.loadPlugin(inputSet.stringValue(0));
            case 6: /// isPluginInstalled
                return Zeus.isPluginInstalled(inputSet.stringValue(0));
            case 7: /// isPluginLoaded
                return Zeus.isPluginLoaded(inputSet.stringValue(0));
            case 8: { /// plugin version, "0.0.0.0" when unknown
                String pluginPkg = inputSet.stringValue(0);
                String version = "";
                if (!TextUtils.isEmpty(pluginPkg)) {
                    version = PluginManager.getVersion(pluginPkg);
                    if (TextUtils.isEmpty(version)) {
                        version = PluginManager.getFallbackVersion(pluginPkg);
                    }
                }
                if (TextUtils.isEmpty(version)) {
                    version = "0.0.0.0";
                }
                return version;
            }
            case 4: { /// getPluginClassLoader
                Plugin loaderPlugin = getPluginFromSet(inputSet);
                // Returns the plugin's mClassLoader field, or null when no plugin matches the
                // package name.
                return loaderPlugin != null ? loaderPlugin.mClassLoader : null;
            }
            case 13: /// getPluginJsonConfig
                Plugin plugin = getPluginFromSet(inputSet);
                if (plugin != null) {
                    return plugin.getJsonConfig();
                }
                break;
            // Codes 104 and 105 make the same Zeus queries as codes 7 and 6.
            case 104: /// isPluginLoaded
                return Zeus.isPluginLoaded(inputSet.stringValue(0));
            case 105: /// isPluginInstalled
                return Zeus.isPluginInstalled(inputSet.stringValue(0));
            case 100: /// uninstallPlugin
                // Uninstall has no result to report, so null is returned.
                Zeus.unInstallPlugin(inputSet.stringValue(0));
                return null;
            case 101: /// getPluginApiVersion
                plugin = getPluginFromSet(inputSet);
                if (plugin != null) {
                    return plugin.getApiVersionCode();
                }
                return null;
            case 102: /// getPluginInternalVersion
                plugin = getPluginFromSet(inputSet);
                if (plugin != null) {
                    return plugin.getInternalVersionCode();
                }
                return null;
            case 103: /// getPluginVersion
                plugin = getPluginFromSet(inputSet);
                if (plugin != null) {
                    return plugin.getVersion();
                }
                return null;
            case 106: /// 注册插件监听
                // The listener is read from key 0 and registered with the PluginManager obtained
                // from the app context. A null listener is skipped.
                TTPluginListener pl = inputSet.objectValue(0, TTPluginListener.class);
                if (pl != null) {
                    PluginManager.getInstance(TTAppContextHolder.getContext()).addPluginListener(pl);
                }
                return null;
            // Any other operation code returns null.
            default:
                return null;
        }
        // This is the shared reply for the cases that break out of the switch: a new SparseArray
        // that maps key 10000 to 4.
        return DefaultValueSets.create()
            .put(10000, 4)
            .build().sparseArray();
    }

    @Override
    public Object apply(SparseArray<Object> bridge) {
        return dispatch(bridge);
    }
}
