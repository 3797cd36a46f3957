// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.datastructures;

import com.brinovex.citylibrary.IBlockingQueueCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A queue whose elements are handed, in order, to one callback on the queue's own thread.
 */
public class SingleConsumerQueue<T> {
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();
    private final Thread thread;
    private volatile boolean running = true;

    public SingleConsumerQueue(String name, final IBlockingQueueCallback<T> callback) {
        thread = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        T element = queue.poll(100, TimeUnit.MILLISECONDS);
                        if (element != null) {
                            callback.onAvailable(element);
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, name);
    }

    public void start() {
        thread.start();
    }

    public void add(T element) {
        queue.add(element);
    }

    public void stop() {
        running = false;
    }
}
