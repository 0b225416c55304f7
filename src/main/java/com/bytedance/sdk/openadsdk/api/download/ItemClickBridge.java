/*
 * Sends an item click from the download library as the single event 223200 through the inherited
 * dispatch of BaseApiBridge. The model, event config and controller each travel inside their own
 * bridge wrapper.
 */
package com.bytedance.sdk.openadsdk.api.download;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.result.builder.ResultBuilder;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.openadsdk.api.BaseApiBridge;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import java.util.function.Function;

public class ItemClickBridge extends BaseApiBridge implements OnItemClickListener {
    /**
     * Only one of callFunction or eventListener is assigned, depending on which constructor is
     * used.
     */
    public ItemClickBridge(Function<SparseArray<Object>,Object> result) {
        callFunction = result;
    }

    public ItemClickBridge(EventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onItemClick(DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        // The payload keys are 223201 for the model, 223202 for the event config and 223203 for
        // the controller; the model and controller keys match
        // DownloadStatusListenerBridge.onDownloadStart. When shouldOmitValues() is true, no
        // wrappers are created and the payload is null.
        dispatch(223200,
            shouldOmitValues() ? null :
                ResultBuilder.create()
                .values2(
                    DefaultValueSets.create()
                        .put(223201,
                            new DownloadModelBridge(
                                model
                            )
                        )
                        .put(223202,
                            new DownloadEventConfigBridge(
                                eventConfig
                            )
                        )
                        .put(
                            223203,
                            new DownloadControllerBridge(
                                controller
                            )
                        )
                        .build())
                .build());
    }
}
