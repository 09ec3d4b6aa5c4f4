/*
 * Worker thread that drains the owner's queue and passes each item to the owner's listener. It
 * exits when the queue stays empty for waitMillis or the thread is interrupted, clearing
 * owner.consumer first, so later items need a new consumer.
 */
package com.cm.base.infoc.base;

import com.cm.base.infoc.util.Logger;

final class QueueConsumer extends Thread {

    final ConsumerQueue owner;

    QueueConsumer(ConsumerQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.debug("创建消费队列线程");

        // Clearing the flag means only the first consumer started after delayStart was set waits 3
        // seconds.
        if (owner.delayStart) {
            owner.delayStart = false;
            try {
                sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        while (true) {
            final Object poll;
            synchronized (owner.queue) {
                if (owner.queue.isEmpty()) {
                    try {
                        // A notify on owner.queue ends the wait early, and a waitMillis of 0 waits
                        // until notified.
                        owner.queue.wait(owner.waitMillis);
                    } catch (InterruptedException e) {
                        owner.consumer = null;
                        return;
                    }
                    if (owner.queue.isEmpty()) {
                        owner.consumer = null;
                        return;
                    }
                }
                poll = owner.queue.poll();
            }
            // The listener runs outside the lock so producers can add items while one is handled.
            // Items polled while there is no listener are dropped.
            if (owner.listener != null) {
                owner.listener.onConsume(poll);
            }
        }
    }
}
