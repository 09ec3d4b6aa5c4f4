package com.cmcm.cn.loginsdk.volley.utils;

import com.android.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

/**
 * An {@link ExecutorDelivery} that runs the response delivery logic immediately.
 * <p/>
 * Delivery logic runs on the same thread where the response has been posted, so that
 * thread should not be blocked by it.
 */
public class ImmediateResponseDelivery extends ExecutorDelivery {

    public ImmediateResponseDelivery() {
        // The executor runs each command inline on the calling thread, so delivery finishes before
        // execute returns and nothing is queued.
        super(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }
}
