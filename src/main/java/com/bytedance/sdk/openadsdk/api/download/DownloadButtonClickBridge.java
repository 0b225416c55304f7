/*
 * Turns the download library's button-click listener callbacks into numbered events sent through
 * the inherited dispatch of BaseApiBridge. Each constructor sets only one of the two inherited
 * fields: either the SparseArray function or the EventListener.
 */
package com.bytedance.sdk.openadsdk.api.download;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.result.builder.ResultBuilder;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.openadsdk.api.BaseApiBridge;
import com.ss.android.download.api.config.IDownloadButtonClickListener;

import java.util.function.Function;

public class DownloadButtonClickBridge extends BaseApiBridge implements IDownloadButtonClickListener {
    public DownloadButtonClickBridge(Function<SparseArray<Object>,Object> result) {
        callFunction = result;
    }

    public DownloadButtonClickBridge(EventListener listener) {
        eventListener = listener;
    }

    @Override
    public void handleComplianceDialog(boolean isCancel) {
        // The cancel flag travels under key 223101. When shouldOmitValues() is true, the event is
        // sent with a null payload instead.
        dispatch(223100,
            shouldOmitValues() ? null : ResultBuilder.create()
                .values2(
                    DefaultValueSets.create()
                        .put(223101, isCancel)
                        .build()
                )
                .build());
    }

    @Override
    public void handleMarketFailedComplianceDialog() {
        // This callback has no arguments, so the single-argument dispatch sends only the id
        // 223110.
        dispatch(223110);
    }
}
