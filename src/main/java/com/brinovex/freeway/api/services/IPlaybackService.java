package com.brinovex.freeway.api.services;

import com.brinovex.freeway.api.messages.Signal;
import com.brinovex.freeway.api.playback.IStreamReader;

/**
 * Provides services to record, playback and stop market data.
 */
public interface IPlaybackService {

    /**
     * Gets the effective time of the playback service.
     */
    long getEffectiveTime();

    /**
     * Gets the playback rate.
     */
    double getEffectiveRate();

    boolean isPlayingBack();

    /**
     * Records market data under the given record name.
     */
    void record(String recordName, String instruments);

    /**
     * Registers a signal processor.
     */
    void register(ISignalProcessor processor);

    /**
     * Plays back recorded market data.
     */
    void playback(String recordName);

    /**
     * Plays back from a caller-supplied reader instead of a recording looked up by name.
     */
    void playback(IStreamReader streamReader);

    void stop(String recordName);

    /**
     * Registered through register. fromString must read back what asString
     * writes, or recorded signals will not replay as recorded.
     */
    interface ISignalProcessor {
        String asString(Signal signal);

        Signal fromString(String entry);
    }
}
