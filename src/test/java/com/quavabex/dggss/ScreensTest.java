/*
 * Opens each manifest activity of the app's own subpackages and checks that its content root is
 * the matching layout, whose root view carries the layout name as its tag. A second test checks
 * that the launch intent opens the game view.
 */
package com.quavabex.dggss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void eachPlainScreenShowsItsOwnLayout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int screens = 0;
        for (ActivityInfo info : activities) {
            // Names are read as com.quavabex.dggss.<subpackage>.<Name>Activity, with parts[3] the
            // subpackage and parts[4] the class; activities outside that prefix, such as the
            // launcher UnityPlayerActivity, and the wxapi screens are skipped.
            String[] parts = info.name.split("\\.");
            if (!info.name.startsWith("com.quavabex.dggss.") || parts[3].equals("wxapi")) {
                continue;
            }
            // The Activity suffix is cut and the rest lowercased, so sub.FooBarActivity expects
            // the tag dggss_com_quavabex_dggss_sub_activity_foobar.
            String simple = parts[4].substring(0, parts[4].length() - "Activity".length()).toLowerCase();
            String layout = "dggss_com_quavabex_dggss_" + parts[3] + "_activity_" + simple;
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The activity name is the failure message, naming the screen whose tag did not match.
            assertEquals(info.name, layout, content.getChildAt(0).getTag());
            screens++;
        }
        // Exactly 20 screens must have been checked, so a screen dropped by the filter above fails
        // the test.
        assertEquals(20, screens);
    }

    @Test
    public void launcherOpensTheGameView() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content's first child must be the UnityPlayer view itself.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }
}
