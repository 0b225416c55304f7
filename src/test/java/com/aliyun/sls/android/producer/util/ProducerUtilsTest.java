/*
 * Checks that AppContextHolder returns the Robolectric application without ever being set, and
 * still returns it after being given an Activity. Also checks that ProcessNameUtils treats the
 * test's process as the main one, matching names without regard to case.
 */
package com.aliyun.sls.android.producer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProducerUtilsTest {

    @Test
    public void theApplicationAndItsProcessAreFoundWithoutBeingSet() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContextHolder.getContext());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Passing an Activity does not replace the context: the getter still returns the
        // application.
        AppContextHolder.setContext(activity);
        assertSame(app, AppContextHolder.getContext());

        assertTrue(ProcessNameUtils.isMainProcess(app));
        // The upper-case name matches the app's process, so the comparison ignores case.
        assertTrue(ProcessNameUtils.isProcessNamed(app, "COM.QUAVABEX.DGGSS"));
        // A ":push" suffix names a different process, and a null name gives false.
        assertFalse(ProcessNameUtils.isProcessNamed(app, app.getPackageName() + ":push"));
        assertFalse(ProcessNameUtils.isProcessNamed(app, null));
    }
}
