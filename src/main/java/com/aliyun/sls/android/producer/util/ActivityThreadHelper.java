/*
 * Finds the process's Application object by reflection on the hidden ActivityThread class, so no
 * Context is needed. The static block loads that class once. getActivityThread fetches the current
 * instance, moving the call to the main thread when required, and getApplication asks that
 * instance for its Application and caches the result. Both public methods are static synchronized,
 * so they share the class lock and calls run one at a time.
 */
package com.aliyun.sls.android.producer.util;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class ActivityThreadHelper {
    private static Application application;
    private static Class<?> activityThreadClass;

    static {
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
        } catch (Throwable e) {
            // do nothing
        }
    }

    /**
     * 尽一切努力获取当前应用的application
     *
     * @return 当前app的application
     */
    public static synchronized Application getApplication() {
        if (application != null) {
            return application;
        }

        if (activityThreadClass == null) {
            return null;
        }

        Object thread = getActivityThread();
        if (thread == null) {
            return null;
        }

        try {
            Method method = thread.getClass().getMethod("getApplication");
            method.setAccessible(true);
            application = (Application) method.invoke(thread);
            return application;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取ActivityThread实例
     *
     * @return ActivityThread实例
     */
    public static synchronized Object getActivityThread() {
        Object[] holder;
        Object o;
        try {
            if (activityThreadClass == null) {
                return null;
            }
            Method method = activityThreadClass.getMethod("currentActivityThread");
            method.setAccessible(true);
            // The call runs directly on the main thread or on API 18 and above. Otherwise it is
            // posted to the main looper, and this thread blocks until the call completes.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()
                    || Build.VERSION.SDK_INT >= 18) {
                return method.invoke(null);
            }
            o = new Object();
            holder = new Object[1];
            // The lock on o is taken before posting. The posted task therefore cannot reach notify
            // until wait has released the lock, so the wake-up cannot be missed.
            synchronized (o) {
                // 在主线程上调用 currentActivityThread
                new Handler(Looper.getMainLooper()).post(() -> invokeAndNotify(holder, method, o));
                try {
                    o.wait();
                } catch (Throwable th) {
                    return null;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
        return holder[0];
    }

    private static void invokeAndNotify(Object[] holder, Method method, Object o) {
        try {
            // If invoke fails, holder[0] stays null, but notify still runs so the waiting thread
            // is released.
            holder[0] = method.invoke(null);
        } catch (Throwable ignored) {
        }
        try {
            synchronized (o) {
                o.notify();
            }
        } catch (Throwable ignored) {
        }
    }
}
