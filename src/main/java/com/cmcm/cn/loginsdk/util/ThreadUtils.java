/*
 * Lazily creates a single shared pool of THREAD_MAXUM threads and hands it to every caller; tasks
 * beyond that count wait in the pool's queue.
 */
package com.cmcm.cn.loginsdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final int THREAD_MAXUM = 8;
    private static ExecutorService fixedThreadPool = null;

    public static ExecutorService getThread() {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(THREAD_MAXUM);
        }
        return fixedThreadPool;
    }

}
