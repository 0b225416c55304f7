package com.noah.api;

/** Stand-in for Noah's download app info of an app ad. */
public class DownloadApkInfo {
    public String appName, authorName, iconUrl, versionName;
}
