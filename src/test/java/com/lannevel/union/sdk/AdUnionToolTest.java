/*
 * Checks AdUnionTool.initialize in two cases, with the local backend up and with it stopped. With
 * the backend up, the config answer reaches the listener and is kept in the app's preferences, and
 * the slot ids and app ids become readable. The log service token then arrives through SlsConfig,
 * and an event sent with ReportHandler reaches the backend's log intake. With the backend down,
 * the listener hears onFailed and nothing is kept. Both tests share answers and await, and restore
 * runs after each one.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.config.SlsConfig;
import com.lannevel.adx.sdk.tracker.ReportHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.AdxRoutes;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdUnionToolTest {
    /**
     * Each entry is either "sid_n/sid_f" from onSuccess or "failed".
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());

    /**
     * The failing test stops the backend, so it is restarted here. SlsConfig's times are reset to
     * 0 so the next test has no token it counts as still valid.
     */
    @After
    public void restore() throws Exception {
        BackendServer.start();
        SlsConfig.serverTime = 0;
        SlsConfig.tokenExpireTime = 0;
    }

    private void initialize(Application app) {
        AdUnionTool.initialize(new AdUnionTool.Builder()
                .setContext(app)
                .setChannel("test")
                .setDeviceId("device-1")
                .setBaseUrl("dggss.example")
                .build(), new UnionConfigBackListener() {
            @Override
            public void onSuccess(long sid_n, long sid_f) {
                answers.add(sid_n + "/" + sid_f);
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        });
    }

    /**
     * Same as RewardVideoActivityTest.await: about 10 seconds of 20 ms passes, running the main
     * looper on each pass.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void initializeLoadsTheBackendConfigAndStartsTheEventChannel() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // preInit comes before initialize, as in the application's own start.
        AdUnionTool.preInit(app);
        initialize(app);
        await(() -> !answers.isEmpty());

        // The backend's config gives 662100 and 662102 as the two slot ids.
        assertEquals("662100/662102", answers.get(0));
        // Kept where PrefsCache (and AdManager's onFailed) reads it: the app's own preferences.
        String kept = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString("liquid_ad_config", "");
        assertEquals(662100, new JSONObject(kept).getJSONObject("data").getJSONObject("as").getLong("sid_n"));
        // The same answer also sets the exchange's bidding slot and the app id for gdt.
        assertEquals(900100, AdTool.getAdTool().getAdxManager().getBiddingSlotId());
        assertEquals("1200000001", AdUnionTool.getAdTool().getAppId("gdt"));

        // The log service token comes through SlsConfig, and the SDK's events reach the log intake
        // with it.
        await(() -> SlsConfig.tokenExpireTime > 0);
        // The token's settings are kept in the d_data preferences as well.
        assertTrue(app.getSharedPreferences("d_data", Context.MODE_PRIVATE)
                .getString("report_sdk_sls_config", "").contains("access_key_id"));
        ReportHandler.onCoreEvent("ad_test", Collections.singletonMap("slot_id", "662100"));
        // The log reaches the backend asynchronously; it must carry this event's name and the
        // device id given to the Builder.
        await(() -> {
            synchronized (AdxRoutes.logs) {
                return AdxRoutes.logs.stream().anyMatch(log -> "ad_test".equals(log.optString("event_name"))
                        && "device-1".equals(log.optString("device_id")));
            }
        });
        // LogProducerClient.logs also records the event.
        assertTrue(LogProducerClient.logs.size() > 0);
    }

    @Test
    public void initializeFailsWhenTheBackendIsDown() throws Exception {
        BackendServer.stop();
        Application app = RuntimeEnvironment.getApplication();
        AdUnionTool.preInit(app);
        // A token still valid, so only the config is asked for.
        SlsConfig.serverTime = System.currentTimeMillis() / 1000;
        SlsConfig.tokenExpireTime = 3600;
        initialize(app);
        await(() -> !answers.isEmpty());

        assertEquals("failed", answers.get(0));
        // A failed load leaves no liquid_ad_config behind; the default "" comes back.
        assertEquals("", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString("liquid_ad_config", ""));
    }
}
