/*
 * Stand-in for the Volcengine security SDK (metasec, not served here); the security service itself
 * cannot be had. init registers an app id with its config; initToken makes the device token for that
 * app id (a random id, once per app id) and hands it to the config's observers; get(appId).report
 * keeps each reported scene in order.
 */
package com.volcengine.mobsecBiz.metasec.ml;

import android.content.Context;

import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MSManagerUtils {

    private static final Map<String, MSManager> MANAGERS = new HashMap<>();

    public static class MSManager {
        final MSConfig config;
        String token;
        /** The scenes reported, in order. */
        public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

        MSManager(MSConfig config) {
            this.config = config;
        }

        public void report(String scene) {
            reports.add(scene);
        }
    }

    public static synchronized void init(Context context, MSConfig config) {
        MANAGERS.put(config.appId, new MSManager(config));
    }

    public static void initToken(String appId) {
        MSManager manager;
        synchronized (MSManagerUtils.class) {
            manager = MANAGERS.get(appId);
            if (manager == null) {
                return;
            }
            if (manager.token == null) {
                manager.token = UUID.randomUUID().toString().replace("-", "");
            }
        }
        for (ITokenObserver observer : manager.config.observers) {
            observer.onTokenLoaded(manager.token);
        }
    }

    /** The manager of an initialised app id, or null. */
    public static synchronized MSManager get(String appId) {
        return MANAGERS.get(appId);
    }
}
