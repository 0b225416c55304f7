package com.quavabex.dggss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (mvn -Pstart test): creates the application from the manifest,
 * with the backend stand-in up on loopback, opens the launcher activity, and prints what its screen shows and what the app sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        System.out.println("== screen of " + launcher.getClass().getName() + ":");
        print(launcher.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        System.out.println("== sent to the game:");
        for (String[] message : UnityPlayer.sentMessages) {
            System.out.println("  " + String.join(" | ", message));
        }
        System.out.println("== sent to the backend:");
        for (BackendServer.Request request : BackendServer.received) {
            System.out.println("  " + request);
        }
        BackendServer.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> launcherClass(Intent launch) {
        try {
            return (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
