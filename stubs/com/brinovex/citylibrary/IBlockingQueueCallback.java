// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary;

/**
 * Receives the elements taken from a queue, one at a time.
 */
public interface IBlockingQueueCallback<T> {
    void onAvailable(T element);
}
