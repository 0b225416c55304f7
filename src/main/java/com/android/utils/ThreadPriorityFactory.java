package com.android.utils;

import android.os.Process;

public class ThreadPriorityFactory {

    /** A named thread, not started, that runs the task at background priority. */
    public static Thread newThread(String name, final Runnable task) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                task.run();
            }
        }, name);
    }
}
