/*
 * Stand-in for the device-registration SDK's (bdinstall, not served here) settings key: the name of
 * a value in a settings file.
 */
package com.bytedance.bdinstall;

public final class for__2 {

    private final String name;

    public for__2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
