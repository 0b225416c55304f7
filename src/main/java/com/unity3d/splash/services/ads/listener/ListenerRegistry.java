/*
 * Keeps a static, synchronized set of splash listeners in insertion order, and register adds to
 * it.
 */
package com.unity3d.splash.services.ads.listener;

import com.unity3d.splash.SplashListener;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 监听器注册表
 */
public class ListenerRegistry {

    private static Set listeners = Collections.synchronizedSet(new LinkedHashSet());

    public static void register(SplashListener listener) {

        // Null listeners are ignored.
        if (listener != null) {

            // A repeat registration leaves one entry, kept in its first position.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }

        }

    }

    private static int timeout = 5000;

}
