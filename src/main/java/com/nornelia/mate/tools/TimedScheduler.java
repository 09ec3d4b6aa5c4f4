package com.nornelia.mate.tools;

import android.os.Handler;
import android.os.Looper;

import com.cmcm.common.data.cube.Cube;

/**
 * The periodic work of the service process that nothing else triggers, run on the main thread.
 */
public class TimedScheduler {
    /** One hour; Cube.reload fetches only when its own six hours have passed. */
    static final long PERIOD = 60 * 60 * 1000L;

    private static Handler sHandler;

    private static final Runnable TASK = new Runnable() {
        @Override
        public void run() {
            Cube.reload();
            // Reposts itself after each run, so runs are PERIOD apart plus the time reload takes.
            sHandler.postDelayed(this, PERIOD);
        }
    };

    /** First run one period after init, since Cube.load has just fetched. */
    public static void init() {
        // Each call starts another chain of runs, so call it once per process.
        sHandler = new Handler(Looper.getMainLooper());
        sHandler.postDelayed(TASK, PERIOD);
    }
}
