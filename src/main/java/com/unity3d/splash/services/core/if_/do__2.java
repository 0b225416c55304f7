/*
 * Keeps one Application, one Context and one String in static fields, written through the three
 * overloads of ʻ and read back through the no-argument getters, so each getter returns null until
 * its setter has run.
 */
package com.unity3d.splash.services.core.if_;

import android.app.Application;
import android.content.Context;

import javax.security.auth.x500.X500Principal;

public class do__2 {

    private static Application ʽ;
    private static Context ʼ;
    private static String ʾ;
    // Subject of the default Android debug signing certificate
    private static final X500Principal ʻ = new X500Principal("CN=Android Debug,O=Android,C=US");

    public do__2() {
    }

    public static Context ʻ() {
        return ʼ;
    }

    public static Application ʼ() {
        return ʽ;
    }

    public static String ʽ() {
        return ʾ;
    }

    public static void ʻ(Application app) {
        ʽ = app;
    }

    public static void ʻ(Context con) {
        ʼ = con;
    }

    public static void ʻ(String value) {
        ʾ = value;
    }

}
