/*
 * Reports download progress for a tt reward video ad whose interaction type is download. The first
 * active callback reports a download start. The first finished callback reports an install start
 * and registers an install listener for the package. Two flags drop any later repeats of those
 * callbacks. Pause, idle and installed do nothing, and a failure is only logged.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

final class TtDownloadListener implements TTAppDownloadListener {

    final RewardVideoAdWrapper wrapper;
    /**
     * Per-instance flags, so each flag lets its report through only once for the life of this
     * listener.
     */
    private boolean downloadActiveReported;
    private boolean downloadFinishedReported;

    TtDownloadListener(RewardVideoAdWrapper wrapper) {
        this.wrapper = wrapper;
    }



    @Override
    public void onDownloadActive(long totalBytes, long currBytes,
                                 String fileName, String appName) {
        if (!downloadActiveReported) {
            BLogger.d("UAD_LOG", "头条激励视频广告下载开始");
            //过滤掉重复回调
            AdReporter.reportAdDownloadStart(wrapper.adInfo);
            downloadActiveReported = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes,
                                 String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes,
                                 String fileName, String appName) {
        BLogger.d("UAD_LOG", "头条激励视频广告下载出错");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName,
                                   String appName) {
        if (!downloadFinishedReported) {
            BLogger.d("UAD_LOG", "头条激励视频广告下载完成");
            // The install start is reported even without adInfo; only the package registration
            // needs adInfo.
            AdReporter.reportAdInstallStart(wrapper.adInfo);
            if (wrapper.adInfo != null) {
                String pkgName = wrapper.adInfo.packageName;
                BLogger.d("UAD_LOG", "准备安装头条激励视频广告 " + pkgName);
                TtUnionAdapter.registerInstallListener(pkgName, wrapper.adInfo);
            }
            downloadFinishedReported = true;
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
