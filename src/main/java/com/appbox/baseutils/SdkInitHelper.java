package com.appbox.baseutils;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Holds the application for the app's helpers and sets up the download service.
 */
public class SdkInitHelper {

    private static Application application;

    public static void init(Application app, boolean isDebug) {
        application = app;
        FileDownloader.setup(app);
    }

    public static Context getContext() {
        return application;
    }

    public static Context get() {
        return application;
    }
}
