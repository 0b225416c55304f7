/*
 * Holds one int_ config, set in the constructor and returned unchanged by getConfig.
 */
package app.install.util;

import com.bytedance.bdinstall.int_;

public class ConfigHolder {

    private int_ config;

    public ConfigHolder(int_ config) {
        this.config = config;
    }

    public int_ getConfig() {
        return config;
    }

}
