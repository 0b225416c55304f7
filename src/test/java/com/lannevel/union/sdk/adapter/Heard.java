package com.lannevel.union.sdk.adapter;

import android.app.Activity;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** What the ad objects' tests hear: the calls to a listener, and the SDK's events. */
final class Heard {
    private static int seen;

    private Heard() {
    }

    /** The SDK as the application starts it, and the game's activity on screen. */
    static Activity start() {
        AdUnionTool.preInit(RuntimeEnvironment.getApplication());
        seen = LogProducerClient.logs.size();
        UnionAdCacheManager.feedDialogShown = false;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A listener of the given type that notes each call: its name, with its plain arguments. */
    static <T> T listener(Class<T> type, List<String> heard) {
        return listener(type, heard, new ArrayList<>());
    }

    /** The same, keeping the other arguments (the ads a load gives) in {@code given}. */
    static <T> T listener(Class<T> type, List<String> heard, List<Object> given) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
            }
            List<Object> plain = new ArrayList<>();
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof Boolean || arg instanceof Number || arg instanceof String) plain.add(arg);
                else given.add(arg);
            }
            heard.add(method.getName() + (plain.isEmpty() ? "" : plain.toString()));
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }

    /** The names of the events sent since the last call (or since start). */
    static List<String> events() {
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        synchronized (LogProducerClient.logs) {
            for (Log log : LogProducerClient.logs.subList(seen, LogProducerClient.logs.size())) {
                names.add(log.getContent().get("event_name"));
            }
            seen = LogProducerClient.logs.size();
        }
        return names;
    }
}
