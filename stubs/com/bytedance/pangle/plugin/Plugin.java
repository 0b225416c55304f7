package com.bytedance.pangle.plugin;

/** Stand-in for a Pangle plugin: its versions, json config and class loader. */
public class Plugin {

    /**
     * This class's own loader; a real Pangle plugin loads from its own package.
     */
    public ClassLoader mClassLoader = Plugin.class.getClassLoader();
    public boolean loaded;
    private final int version, apiVersionCode, internalVersionCode;
    private final String jsonConfig;

    public Plugin(int version, int apiVersionCode, int internalVersionCode, String jsonConfig) {
        this.version = version;
        this.apiVersionCode = apiVersionCode;
        this.internalVersionCode = internalVersionCode;
        this.jsonConfig = jsonConfig;
    }

    public int getVersion() {
        return version;
    }

    public int getApiVersionCode() {
        return apiVersionCode;
    }

    public int getInternalVersionCode() {
        return internalVersionCode;
    }

    public String getJsonConfig() {
        return jsonConfig;
    }
}
