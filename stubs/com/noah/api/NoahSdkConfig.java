package com.noah.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.List;

/** Stand-in for Noah's init config and its privacy settings (the app overrides them; nothing here reads them). */
public class NoahSdkConfig {

    public abstract static class NoahOuterSettings {
        public boolean grantOaidPermission() {
            return true;
        }

        public String getOAID() {
            return null;
        }

        public String getOAID2() {
            return null;
        }

        public String getDeviceId(TelephonyManager tm) {
            return null;
        }

        public String getDeviceId(TelephonyManager tm, int slotIndex) {
            return null;
        }

        public String getImei(TelephonyManager tm) {
            return null;
        }

        public String getImei(TelephonyManager tm, int slotIndex) {
            return null;
        }

        public byte[] getHardwareAddress(NetworkInterface networkInterface) {
            return null;
        }

        public String getMacAddress(WifiInfo wifiInfo) {
            return null;
        }

        public List<PackageInfo> getInstalledPackages(PackageManager pm, int flags) {
            return null;
        }
    }

    public static class Builder {

        /**
         * The app key and outer settings are dropped and build returns a bare config in this stub,
         * unlike Noah's builder, which carries them into the config it builds.
         */
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setOuterSettings(NoahOuterSettings settings) {
            return this;
        }

        public NoahSdkConfig build() {
            return new NoahSdkConfig();
        }
    }
}
