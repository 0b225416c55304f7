/*
 * Listens for connectivity-change broadcasts and, for each one, sends a level 4 Network_Info event
 * carrying InfoProvider.getInfo() to the listener. register must be called with a Context before
 * any broadcast arrives.
 */
package com.oplus.log.event.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.oplus.log.event.LogEvent;
import com.oplus.log.base.LogListener;
import com.oplus.log.util.InfoProvider;

/**
 * 网络变化监听
 */
public final class NetworkReceiver extends BroadcastReceiver {

    private LogListener listener;

    public NetworkReceiver(LogListener listener) {
        this.listener = listener;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        // 在新线程中处理
        new Thread(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    LogEvent event = new LogEvent("Network_Info", InfoProvider.getInfo(), (byte) 4, null, null);
                    listener.onEvent(event);
                }
            }
        }).start();
    }

    public final void register(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Any failure is swallowed, leaving the receiver silently unregistered.
            context.registerReceiver(this, intentFilter);
        } catch (Throwable ignore) {
        }
    }

}
