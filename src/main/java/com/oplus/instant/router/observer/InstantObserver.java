/*
 * Waits for a change notification on one stored URI, then passes the original params and the
 * response that RouterDispatcher2.getResponse returns for that URI to the callback, and
 * unregisters itself. Changes on other URIs are ignored and leave it registered. Every instance
 * shares one static handler thread named "instant_callback", so change callbacks run on that
 * thread's looper and not the caller's. getHandler creates the thread on first use and creates it
 * again if it has stopped.
 */
package com.oplus.instant.router.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.util.RouterDispatcher2;

import java.util.Map;

public class InstantObserver extends ContentObserver {
    private Context context;
    private Uri uri;
    private Map<String, Object> params;
    private Callback callback;

    private static final Object lock = new Object();
    private static HandlerThread handlerThread;
    private static Handler handler;

    public InstantObserver(Context context, Map<String, Object> params, Callback callback, Uri uri) {
        // The handler passed here decides which thread onChange runs on, so it must exist before
        // construction finishes.
        super(getHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    protected static Handler getHandler() {
        synchronized (lock) {
            // Covers both first use and a thread that has quit since it was last created.
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                // getLooper waits for the started thread's looper and gives null only if the
                // thread is no longer alive.
                Looper looper = handlerThread.getLooper();
                if (looper != null) {
                    handler = new Handler(looper);
                } else {
                    // should not run here
                    handler = new Handler();
                }
            }
            return handler;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // Forwards to the URI-aware variant with the stored URI; without a stored URI nothing can
        // ever match, so it just unregisters.
        if (uri != null) {
            onChange(selfChange, uri);
        } else if (context != null) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (this.uri != null && this.uri.equals(uri)) {
            if (context != null) {
                if (callback != null) {
                    // The callback runs before unregistering, on the shared handler thread.
                    callback.onResponse(params, RouterDispatcher2.getResponse(context, uri));
                }
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }
}
