package com.cm.base.infoc.base;

import java.util.LinkedList;

/**
 * Items handed one by one, in the order added, to the listener on one worker thread
 * (QueueConsumer). The thread ends after waitMillis without items; the next add starts another.
 */
public final class ConsumerQueue<T> {

    public interface Listener<T> {
        void onConsume(T it);
    }

    public static final class Builder<T> {
        public Listener<T> listener;
    }

    /**
     * Both add and the consumer thread lock on this list, which also carries the wait and notify
     * signals.
     */
    final LinkedList<T> queue = new LinkedList<>();
    final Listener<T> listener;
    final long waitMillis = 60000;
    boolean delayStart;
    QueueConsumer consumer;

    public ConsumerQueue(Builder<T> builder) {
        listener = builder.listener;
    }

    public void add(T item) {
        synchronized (queue) {
            queue.add(item);
            // A thread starts only when none is running; otherwise notify wakes the one already
            // waiting.
            if (consumer == null) {
                consumer = new QueueConsumer(this);
                // A daemon thread, so an idle consumer never keeps the process alive.
                consumer.setDaemon(true);
                consumer.start();
            } else {
                queue.notify();
            }
        }
    }
}
