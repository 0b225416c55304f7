/*
 * Reports the download stages of a tt feed ad that installs an app. The first progress callback
 * reports the download start. The first finish reports the install start and registers an install
 * listener keyed by package name. Two flags keep each report to once per listener instance. A
 * failure is only logged, and pause, idle and installed events do nothing.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

public final class TtFeedDownloadListener implements TTAppDownloadListener {
    final UnionFullScreenVideoAdImpl outer;
    private boolean downloadActive;
    private boolean downloadFinished;


    public TtFeedDownloadListener(UnionFullScreenVideoAdImpl info) {
        this.outer = info;
    }

    @Override
    public final void onDownloadActive(long j, long j2, String str, String str2) {
        // onDownloadActive fires again and again with progress; the flag makes only the first call
        // a download-start report.
        if (!downloadActive) {
            BLogger.d("UAD_LOG", "头条模版信息流广告下载开始");
            AdReporter.reportAdDownloadStart(outer.adInfo);
            downloadActive = true;
        }
    }

    @Override
    public final void onDownloadFailed(long j, long j2, String str, String str2) {
        BLogger.d("UAD_LOG", "头条模版信息流广告下载出错");
    }

    @Override
    public final void onDownloadFinished(long j, String str, String str2) {
        // A later finish callback, for example after a new download of the same ad, is ignored, so
        // the install start is reported once.
        if (!downloadFinished) {
            BLogger.d("UAD_LOG", "头条模版信息流广告下载完成");

            // The install start is reported even when adInfo is null, and the report then receives
            // null.
            AdReporter.reportAdInstallStart(outer.adInfo);

            // The install listener is keyed by packageName. Without adInfo, only the install-start
            // report is sent.
            if (outer.adInfo != null) {
                String appName = outer.adInfo.packageName;
                BLogger.d("UAD_LOG", "准备安装头条广告 " + appName);
                TtUnionAdapter.registerInstallListener(appName, outer.adInfo);
            }
            downloadFinished = true;
        }
    }

    @Override
    public final void onDownloadPaused(long j, long j2, String str, String str2) {
    }

    @Override
    public final void onInstalled(String str, String str2) {
    }

    @Override
    public final void onIdle() {
    }
}
