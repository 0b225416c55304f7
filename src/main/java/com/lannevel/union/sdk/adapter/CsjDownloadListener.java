/*
 * Turns CSJ download callbacks into AdReporter events for the wrapper's ad: the first
 * active-download callback reports a download start and the first finish reports an install start.
 * render creates a new instance each time it shows a download-type ad, so the once-only flags
 * reset on each render.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;

final class CsjDownloadListener implements TTAppDownloadListener {

    final SplashAdWrapper wrapper;

    // Each download event is reported only once per listener.
    private boolean downloadFinishReported;

    private boolean downloadActiveReported;

    CsjDownloadListener(SplashAdWrapper wrapper) {
        this.wrapper=wrapper;
    }

    @Override
    public final void onDownloadActive(long j, long j2, String str, String str2) {
        if (!downloadActiveReported) {
            AdReporter.reportAdDownloadStart(wrapper.adInfo);
            downloadActiveReported = true;
        }
    }

    @Override
    public final void onDownloadFailed(long j, long j2, String str, String str2) {
    }

    @Override
    public final void onDownloadFinished(long j, String str, String str2) {
        // Registers for install tracking under the ad's package name only when adInfo exists; the
        // failed, paused, idle and installed callbacks report nothing.
        if (!downloadFinishReported) {
            AdReporter.reportAdInstallStart(wrapper.adInfo);
            if (wrapper.adInfo != null) {
                TtUnionAdapter.registerInstallListener(wrapper.adInfo.packageName, wrapper.adInfo);
            }
            downloadFinishReported = true;
        }
    }

    @Override
    public final void onDownloadPaused(long j, long j2, String str, String str2) {
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onInstalled(String str, String str2) {
    }
}
