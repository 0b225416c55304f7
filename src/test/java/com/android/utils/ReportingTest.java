/*
 * Starts the app as a returning user and follows tracker events to the logs that AdxRoutes
 * collects on BackendServer. Each check polls AdxRoutes.logs, holding the list's own lock, for an
 * entry that matches a project, an event name and one field value. Because of this, the order in
 * which logs arrive does not matter, and events from the app's own start can be awaited too.
 */
package com.android.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.appbox.baseutils.SpUtils;
import com.g.is.AConfig;

import backend.AdxRoutes;
import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

/** A start with consent: events reach the log service, with its token from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // A start with the consent stored: onCreate now starts what a first start holds back.
        SpUtils.putBoolean("is_first_enter", false);
        app.onCreate();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** The log of the event in the project whose field has the value ("" for absent). */
    private static JSONObject awaitLog(String project, String event, String field, String value) throws Exception {
        JSONObject[] found = new JSONObject[1];
        Await.until(() -> {
            synchronized (AdxRoutes.logs) {
                for (JSONObject log : AdxRoutes.logs) {
                    // optString gives "" for a missing field, so a value of "" matches logs that
                    // lack the field.
                    if (project.equals(log.optString("__project__")) && event.equals(log.optString("event_name"))
                            && value.equals(log.optString(field))) {
                        // When several logs match, the last one in the list is returned.
                        found[0] = log;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void appEventsReachTheLogServiceWithTheDeviceFields() throws Exception {
        // The single-entry map is copied into a HashMap, which, unlike singletonMap, can be
        // changed.
        MultiProcessBoxTracker.onEvent("b_click_start", new HashMap<>(Collections.singletonMap("button", "start")));
        JSONObject log = awaitLog("dggss-report", "b_click_start", "button", "start");
        // The log must carry device id, phone model and version name equal to AConfig's values.
        assertEquals(AConfig.getDeviceID(), log.getString("device_id"));
        assertEquals(AConfig.getSystemModel(), log.getString("phone_model"));
        assertEquals(AConfig.getClientVersion(), log.getString("version_name"));
        // The app's own start must also have logged b_launch_app with to_page p_splash.
        awaitLog("dggss-report", "b_launch_app", "to_page", "p_splash");
    }

    @Test
    public void pageAndLaunchEventsGoToTheAdSdkChannel() throws Exception {
        ADTracker.enterPage("p_home");
        ADTracker.setLeaveDuration("p_home", 1500);
        ADTracker.appLaunch();
        awaitLog("liquid-adx", "b_entry_page", "page_id", "p_home");
        // optString turns the number into text, so a duration of 1500 is matched as "1500".
        awaitLog("liquid-adx", "b_leave_page", "duration", "1500");
        awaitLog("liquid-adx", "app_launch", "to_page", ""); // not the start's own app_launch
    }
}
