/*
 * Runs submitted tasks on one shared cached thread pool, which reuses idle threads and creates new
 * ones as needed.
 */
package com.aliyun.sls.android.producer.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable r) {
        executor.execute(r);
    }
}
