/*
 * Checks that Logger writes an error line made of the prefix followed by the throwable's message,
 * or the prefix followed by "throwable is null" when no throwable is passed.
 */
package com.oplus.instant.router.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void errorLineCarriesTheThrowablesMessage() {
        Logger.logThrowableWithMessage("Router", "query failed: ", new IOException("no platform"));
        Logger.logThrowableWithMessage("Router", "query failed: ", null);
        // The first call's error line is expected at index 1 and the null case right after it at
        // index 2, so one other Router entry comes before them.
        assertEquals("query failed: no platform", ShadowLog.getLogsForTag("Router").get(1).msg);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Router").get(1).type);
        assertEquals("query failed: throwable is null", ShadowLog.getLogsForTag("Router").get(2).msg);
    }
}
