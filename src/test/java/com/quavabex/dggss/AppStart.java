package com.quavabex.dggss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ad.AdManager;
import com.android.utils.Await;
import com.unity3d.player.UnityPlayer;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric (mvn -Pstart test): with the backend stand-in up on loopback, the
 * application is created from the manifest and the launcher opened; on this first start the privacy
 * dialog shows and is agreed to as a user would, so the held-back modules, the OAID chain and the ad
 * SDK's init run. Prints the screen, the dialogs, what went to the game and to the backend.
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
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("== first start, dialog shown:");
        print(privacy.getWindow().getDecorView(), "  ");
        System.out.println("== the user agrees");
        privacy.findViewById(R.id.privacy_agree_btn).performClick();
        Await.until(() -> AdManager.isInitEnd);
        System.out.println("== screen of " + launcher.getClass().getName() + ":");
        print(launcher.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog showing:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        System.out.println("== sent to the game:");
        for (String[] message : UnityPlayer.sentMessages) {
            System.out.println("  " + String.join(" | ", message));
        }
        System.out.println("== sent to the backend:");
        synchronized (BackendServer.received) {
            for (BackendServer.Request request : BackendServer.received) {
                System.out.println("  " + request);
            }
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
