package com.ss.android.download.api.model;

/** Stand-in for Pangle's short download state. */
public class DownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;
}
