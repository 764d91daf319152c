package com.solneto.xbqcore.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background executors. Database work runs on one thread, in submission order, so callers may
 * change their lists there without locks; network work runs on a small pool.
 */
public class AppExecutors {

    private static final ExecutorService DB_IO = Executors.newSingleThreadExecutor(factory("xbq-db"));
    private static final ExecutorService NETWORK_IO = Executors.newFixedThreadPool(3, factory("xbq-net"));

    private AppExecutors() {
    }

    public static void runDbIO(Runnable runnable) {
        DB_IO.execute(runnable);
    }

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }

    /**
     * Daemon threads, so that pending work never keeps the process alive.
     */
    private static ThreadFactory factory(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
