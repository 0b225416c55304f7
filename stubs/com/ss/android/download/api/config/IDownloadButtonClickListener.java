package com.ss.android.download.api.config;

/** Stand-in for Pangle's download button / compliance dialog listener. */
public interface IDownloadButtonClickListener {
    void handleComplianceDialog(boolean isCancel);

    void handleMarketFailedComplianceDialog();
}
