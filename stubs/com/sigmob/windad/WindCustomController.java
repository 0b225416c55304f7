package com.sigmob.windad;

import android.content.pm.PackageInfo;
import android.location.Location;

import java.util.List;

/** Stand-in for Sigmob's privacy controller: the app overrides what the SDK may use. */
public abstract class WindCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public boolean isCanUseSimOperator() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getDevSimOperatorName() {
        return null;
    }

    public String getDevSimOperatorCode() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    public List<PackageInfo> getInstallPackageInfoList() {
        return null;
    }
}
