// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary;

import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Pushes a center's updates to its subscribers, on the thread that made the change. A subscriber
 * that throws is logged and the others still get the update.
 */
public class PublisherPush<T> {
    private final List<T> subscribers = new CopyOnWriteArrayList<T>();

    public void addSubscriber(T subscriber) {
        subscribers.add(subscriber);
    }

    public void push(Consumer<T> update) {
        for (T subscriber : subscribers) {
            try {
                update.accept(subscriber);
            } catch (RuntimeException e) {
                ThreadedLogger.getLogger("freeway.stub").warn("subscriber " + subscriber + " failed: " + e);
            }
        }
    }
}
