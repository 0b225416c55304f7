/*
 * Tests bridges that turn download models, controllers and status listeners into keyed values. The
 * model and controller bridges return getter results under fixed integer keys and accept set
 * requests as sparse arrays or value sets; later values show the change. The status bridge packs
 * each callback into a sparse array and hands it to a function, with nested info wrapped in its
 * own bridge.
 */
package com.bytedance.sdk.openadsdk.api.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.download.api.model.d;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadBridgesTest {

    @Test
    public void modelBridgeKeepsEachValueUnderItsOwnKeyAndSetsThePathById() {
        d quickApp = new d();
        DownloadModel model = new DownloadModel() {
            @Override
            public String getDownloadUrl() {
                return "https://dl.example/a.apk";
            }

            @Override
            public d getQuickAppModel() {
                return quickApp;
            }

            @Override
            public String getSdkMonitorScene() {
                return "scene";
            }

            @Override
            public boolean enablePause() {
                return true;
            }
        };
        DownloadModelBridge bridge = new DownloadModelBridge(model);
        ValueSet values = bridge.values();
        // Each getter's result must appear under its own key: the url as a string, the d instance
        // as the same object, the scene string, and the pause flag.
        assertEquals("https://dl.example/a.apk", values.stringValue(223400));
        assertSame(quickApp, values.objectValue(223432, d.class));
        assertEquals("scene", values.stringValue(223439));
        assertTrue(values.booleanValue(223442));

        SparseArray<Object> request = new SparseArray<>();
        // A request holding 223430 under -99999987 and a path under 223431 must return the wrapped
        // model. Afterwards, values must list that path under 223415.
        request.put(-99999987, 223430);
        request.put(223431, "/data/a.apk");
        assertSame(model, bridge.apply(request));
        assertEquals("/data/a.apk", bridge.values().stringValue(223415));
    }

    @Test
    public void controllerBridgeSetsByIdAndSnapshotsByKey() {
        Object extra = new Object();
        DownloadControllerBridge bridge = new DownloadControllerBridge(new DownloadController() {
            @Override
            public Object getExtraObject() {
                return extra;
            }
        });
        // Calling 223311 with 2 under 223320 must make values report 2 under 223301, while the
        // extra object is returned as the same reference under 223310.
        bridge.call(223311, DefaultValueSets.create().put(223320, 2).build(), Void.class);
        ValueSet values = bridge.values();
        assertEquals(2, values.intValue(223301));
        assertSame(extra, values.objectValue(223310, Object.class));
    }

    @Test
    public void statusEventReachesTheFunctionWithItsValues() {
        List<SparseArray<Object>> sent = new ArrayList<>();
        DownloadStatusListenerBridge bridge = new DownloadStatusListenerBridge(request -> {
            sent.add(request);
            return null;
        });
        DownloadShortInfo info = new DownloadShortInfo();
        info.currentBytes = 512;
        // A call with progress 40 must send one sparse array: 223602 under -99999987, 40 under
        // 223608, and the short info wrapped in a DownloadShortInfoBridge under 223607.
        bridge.onDownloadActive(info, 40);

        SparseArray<Object> event = sent.get(0);
        assertEquals(223602, event.get(-99999987));
        assertEquals(40, event.get(223608));
        ValueSet shortInfo = ((DownloadShortInfoBridge) event.get(223607)).values();
        // currentBytes 512 must come back boxed as a Long under 223705.
        assertEquals(Long.valueOf(512), shortInfo.objectValue(223705, Long.class));
    }
}
