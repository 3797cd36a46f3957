// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.freeway.api.Book;
import com.brinovex.freeway.api.Prices;
import com.brinovex.freeway.api.playback.IStreamReader;
import com.brinovex.freeway.api.services.IPlaybackService;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Records market data: record(name, expression) writes a line to the file of that name for every
 * market data change of the instruments the expression matches, until stop(name):
 * {@code millis idSymbol bidSize @ bid / askSize @ ask | book}.
 */
public class PlaybackService implements IPlaybackService {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    private final FreewayCenter center;
    private final Map<String, PrintWriter> files = new ConcurrentHashMap<String, PrintWriter>();
    private final Map<String, String> expressions = new ConcurrentHashMap<String, String>();

    public PlaybackService(FreewayCenter center) {
        this.center = center;
    }

    @Override
    public void record(String recordName, String instruments) {
        try {
            files.put(recordName, new PrintWriter(new FileWriter(recordName, true), true));
            expressions.put(recordName, instruments);
            LOGGER.info("playback service: recording " + instruments + " to " + recordName);
        } catch (IOException e) {
            LOGGER.error("playback service: cannot record to " + recordName + ": " + e);
        }
    }

    @Override
    public void stop(String recordName) {
        PrintWriter file = files.remove(recordName);
        expressions.remove(recordName);
        if (file != null) {
            file.close();
            LOGGER.info("playback service: stopped recording to " + recordName);
        }
    }

    void onMarketData(String idSymbol, Prices prices, Book book) {
        for (Map.Entry<String, PrintWriter> file : files.entrySet()) {
            String expression = expressions.get(file.getKey());
            if (expression != null && center.instrumentService.matches(idSymbol, expression)) {
                file.getValue().println(System.currentTimeMillis() + " " + idSymbol + " " + prices + " | " + book);
            }
        }
    }

    @Override
    public long getEffectiveTime() {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public double getEffectiveRate() {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public boolean isPlayingBack() {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void register(ISignalProcessor processor) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void playback(String recordName) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void playback(IStreamReader streamReader) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }
}
