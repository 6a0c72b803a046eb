package com.mileno.life.pay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs blocking SDK calls (PayTask.payV2, AuthTask.authV2) off the main thread.
 */
public class ThreadManager {
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();

    public static void executeOnNetWorkThread(Runnable runnable) {
        NETWORK.execute(runnable);
    }
}
