/*
 * Checks through reflection that ListenerRegistry's static listeners set ignores null and repeats
 * and keeps the order of first registration.
 */
package com.unity3d.splash.services.ads.listener;

import static org.junit.Assert.assertEquals;

import com.unity3d.splash.SplashListener;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ListenerRegistryTest {

    @Test
    public void listenersAreKeptOnceInRegistrationOrder() throws Exception {
        SplashListener a = new SplashListener() { };
        SplashListener b = new SplashListener() { };
        ListenerRegistry.register(b);
        ListenerRegistry.register(a);
        ListenerRegistry.register(b);
        ListenerRegistry.register(null);

        Field listeners = ListenerRegistry.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // b, registered again, keeps its first place; the set is static, so this expectation holds
        // only if nothing else registered listeners earlier in this JVM.
        assertEquals(List.of(b, a), new ArrayList<>((Set<?>) listeners.get(null)));
    }
}
