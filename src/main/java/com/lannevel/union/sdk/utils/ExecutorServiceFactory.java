package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pools of the waterfalls: one pool per slot id, so one slot's layers are taken one after
 * another, and shared pools by size. A pool is made on first use and kept.
 */
public final class ExecutorServiceFactory {
    private static final Map<Long, ExecutorService> SLOT_POOLS = new ConcurrentHashMap<>();
    private static final Map<Integer, ExecutorService> SHARED_POOLS = new ConcurrentHashMap<>();

    private ExecutorServiceFactory() {
    }

    /** The pool of a slot, with the given number of threads when it is made. */
    public static ExecutorService getThreadPool(long slotId, int threads) {
        return pool(SLOT_POOLS, slotId, threads, "union_slot_" + slotId);
    }

    /** The shared pool with the given number of threads. */
    public static ExecutorService getThreadPool(int threads) {
        return pool(SHARED_POOLS, threads, threads, "union_pool_" + threads);
    }

    private static <K> ExecutorService pool(Map<K, ExecutorService> pools, K key, int threads, String name) {
        synchronized (pools) {
            ExecutorService pool = pools.get(key);
            if (pool == null) {
                pool = Executors.newFixedThreadPool(Math.max(1, threads), new NamedThreadFactory(name));
                pools.put(key, pool);
            }
            return pool;
        }
    }
}
