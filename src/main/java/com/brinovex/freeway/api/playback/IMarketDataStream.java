/*
 * Defines the entry types that make up a playback market data stream and that
 * IStreamReader#getNextEntry hands out one at a time. Every entry carries an instrument symbol and
 * a timestamp from the shared base class. Subclasses add a payload: bid/ask quote, last trade,
 * book, RFQ, or signal. Except for the signal, each payload is a public mutable field that is
 * filled in after construction. EndOfStream carries no payload and marks the end of the stream.
 */
package com.brinovex.freeway.api.playback;

import com.brinovex.freeway.api.Book;
import com.brinovex.freeway.api.messages.Signal;

/**
 * Entry types that make up a market data stream used for playback.
 */
public final class IMarketDataStream {
    /**
     * The constructor is protected, so code outside this package makes entries only through the
     * subclasses below.
     */
    public static class Entry {
        public final String idSymbol;
        public final long timestamp;

        protected Entry(String idSymbol, long timestamp) {
            this.idSymbol = idSymbol;
            this.timestamp = timestamp;
        }
    }

    /**
     * Sizes and prices keep their defaults of 0 until the reader assigns them.
     */
    public static final class MarketBidAskEntry extends Entry {
        public int bidSize;
        public double bidPrice;
        public int askSize;
        public double askPrice;

        public MarketBidAskEntry(String idSymbol, long timestamp) {
            super(idSymbol, timestamp);
        }
    }

    public static final class MarketLastEntry extends Entry {
        public int size;
        public double price;

        public MarketLastEntry(String idSymbol, long timestamp) {
            super(idSymbol, timestamp);
        }
    }

    public static final class MarketBookEntry extends Entry {
        public Book book;

        public MarketBookEntry(String idSymbol, long timestamp) {
            super(idSymbol, timestamp);
        }
    }

    public static final class RFQEntry extends Entry {
        public int quantity;
        public String exchangeId;

        public RFQEntry(String idSymbol, long timestamp) {
            super(idSymbol, timestamp);
        }
    }

    public static final class SignalEntry extends Entry {
        public Signal signal;

        public SignalEntry(long timestamp, Signal signal) {
            // A signal entry is not tied to an instrument, so its idSymbol is an empty string
            // rather than null.
            super("", timestamp);
            this.signal = signal;
        }
    }

    public static final class EndOfStream extends Entry {
        public EndOfStream() {
            // The symbol is null and the timestamp is 0, so consumers should check for this type
            // before reading either base field.
            super(null, 0);
        }
    }
}
