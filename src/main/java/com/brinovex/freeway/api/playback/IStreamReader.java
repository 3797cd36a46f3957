package com.brinovex.freeway.api.playback;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Source of market data entries that can be passed to IPlaybackService#playback(IStreamReader).
 */
public interface IStreamReader {
    /**
     * Declares IOException, so callers must handle failure when closing as well as when reading.
     */
    void close() throws IOException;

    /**
     * Gets the number of entries in the stream.
     */
    int getEntryCount();

    /**
     * Gets the next entry in the stream.
     */
    IMarketDataStream.Entry getNextEntry() throws NoSuchElementException, IOException;

    /**
     * Returned as long, the same type as Entry.timestamp.
     */
    long getStarted();

    long getEnded();

    String getDescription();
}
