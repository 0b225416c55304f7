/*
 * Reflection helpers that never throw: class lookup and static method calls both return null on
 * any failure, logging a warning only while debug is true. invokeStatic relies on findMethod to
 * search up the class chain.
 */
package com.oplus.log.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public final class ReflectUtils {

    public static boolean debug = false;

    private static String TAG = "ReflectHelp";


    public static Class classForName(final String name) {

        Class resultClazz = null;
        try {
            resultClazz = Class.forName(name);
        } catch (Throwable e) {
            if (debug) {
                Log.w(TAG, "reflect:" + e.getMessage());
            }
        }

        return resultClazz;
    }


    public static Object invokeStatic(final Class clazz, final String methodName,
                                      final Class[] paramTypes, final Object[] params) {

        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        try {
            Method method = findMethod(clazz, methodName, paramTypes);
            if (method != null) {
                method.setAccessible(true);
                // The null receiver limits this to static methods; an instance method throws and
                // ends as null, and a void method also returns null, so null alone does not mean
                // failure.
                return method.invoke(null, params);
            }
        } catch (Throwable e) {
            if (debug) {
                Log.w(TAG, "reflect:" + e.getMessage());
            }
        }

        return null;
    }

    private static Method findMethod(Class clazz, String methodName, Class[] paramTypes) {

        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Method method;
        try {
            // getDeclaredMethod finds any access level but only in this class; getMethod then adds
            // inherited public ones; past both, the search recurses into the superclass until none
            // is left.
            method = clazz.getDeclaredMethod(methodName, paramTypes);
        } catch (Exception e) {

            try {
                method = clazz.getMethod(methodName, paramTypes);
            } catch (Exception e1) {

                if (clazz.getSuperclass() == null) { // 没有父类时结束查找
                    return null;
                } else {
                    method = findMethod(clazz.getSuperclass(), methodName, paramTypes);
                }
            }
        }

        return method;
    }
}
