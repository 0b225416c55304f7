package com.lannevel.union.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.cache3.AdReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports the install of an app that a clicked ad offered: a click registers the ad under its
 * package name, and when that package is added the ad's "ad_installed" event is sent, once.
 * Declared in the manifest; registered at run time too with the first listener, since newer systems
 * deliver the package broadcast to registered receivers only.
 */
public class InstalledReceiver extends BroadcastReceiver {
    private static final Map<String, AdInfo2> PENDING = new ConcurrentHashMap<>();
    private static volatile boolean registered;

    public static void addInstallListener(String packageName, AdInfo2 adInfo) {
        if (packageName == null || packageName.isEmpty() || adInfo == null) {
            return;
        }
        PENDING.put(packageName, adInfo);
        register(AdTool.getAdTool().getContext());
    }

    private static synchronized void register(Context context) {
        if (registered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(new InstalledReceiver(), filter);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        AdInfo2 adInfo = PENDING.remove(data.getSchemeSpecificPart());
        if (adInfo != null) {
            AdReporter.reportAdInstalled(adInfo);
        }
    }
}
