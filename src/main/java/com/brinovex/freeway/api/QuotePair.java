/*
 * Immutable pairing of one bid Quote and one ask Quote.
 */
package com.brinovex.freeway.api;

public class QuotePair {
    public final Quote bid;
    public final Quote ask;

    public QuotePair(Quote bid, Quote ask) {
        this.bid = bid;
        this.ask = ask;
    }
}
