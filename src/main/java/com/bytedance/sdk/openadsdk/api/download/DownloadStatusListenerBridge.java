/*
 * Turns each download-status callback of the download library into an event id, plus an optional
 * value set, passed to the inherited dispatch. Download objects are not put into the payload as
 * they are: each one is first wrapped in its matching bridge class, DownloadModelBridge,
 * DownloadControllerBridge or DownloadShortInfoBridge. Every callback that takes arguments skips
 * building the payload when shouldOmitValues() is true. A status change therefore reaches the
 * receiver as one id plus wrapped data, or just the id.
 */
package com.bytedance.sdk.openadsdk.api.download;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.result.builder.ResultBuilder;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.openadsdk.api.BaseApiBridge;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.util.function.Function;

/**
 * 下载状态监听器接口的Java层Bridge调用封装
 */
public class DownloadStatusListenerBridge extends BaseApiBridge implements DownloadStatusChangeListener {
    /**
     * Each constructor sets only one of the inherited fields, callFunction or eventListener.
     */
    public DownloadStatusListenerBridge(Function<SparseArray<Object>,Object> result) {
        callFunction = result;
    }

    public DownloadStatusListenerBridge(EventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onIdle() {
        // onIdle has no arguments, so the single-argument dispatch sends only 223600.
        dispatch(223600);
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
        // The wrapped model goes under 223201 and the wrapped controller under 223203. These are
        // the same keys ItemClickBridge.onItemClick uses for those two objects.
        dispatch(223601,
            shouldOmitValues() ? null : ResultBuilder.create()
                .values2(
                    DefaultValueSets.create()
                        .put(223201,
                            new DownloadModelBridge(model))
                        .put(223203,
                            new DownloadControllerBridge(controller))
                        .build())
                .build());
    }

    @Override
    public void onDownloadActive(DownloadShortInfo shortInfo, int currBytes) {
        // Active and paused events share one layout: the wrapped short info under 223607 and the
        // byte count under 223608. Only the event id, 223602 or 223603, tells them apart.
        dispatch(223602,
            shouldOmitValues() ? null : ResultBuilder.create()
                .values2(
                    DefaultValueSets.create()
                        .put(223607,
                            new DownloadShortInfoBridge(shortInfo))
                        .put(223608, currBytes)
                        .build()
                )
                .build());
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo shortInfo, int currBytes) {
        dispatch(223603,
            shouldOmitValues() ? null : ResultBuilder.create()
                .values2(
                    DefaultValueSets.create()
                        .put(223607,
                            new DownloadShortInfoBridge(shortInfo))
                        .put(223608, currBytes)
                        .build()
                )
                .build());
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo shortInfo) {
        // The failed, installed and finished events (223604, 223605, 223606) send only the wrapped
        // short info under 223607, with no byte count.
        dispatch(223604,
            shouldOmitValues() ? null : ResultBuilder.create()
                .values2(
                    DefaultValueSets.create()
                        .put(223607,
                            new DownloadShortInfoBridge(shortInfo))
                        .build()
                )
                .build());
    }

    @Override
    public void onInstalled(DownloadShortInfo shortInfo) {
        dispatch(223605,
            shouldOmitValues() ? null : ResultBuilder.create()
                .values2(
                    DefaultValueSets.create()
                        .put(223607,
                            new DownloadShortInfoBridge(shortInfo))
                        .build()
                )
                .build());
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo shortInfo) {
        dispatch(223606,
            shouldOmitValues() ? null : ResultBuilder.create()
                .values2(
                    DefaultValueSets.create()
                        .put(223607,
                            new DownloadShortInfoBridge(shortInfo))
                        .build()
                )
                .build());
    }
}
