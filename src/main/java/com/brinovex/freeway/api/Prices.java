/*
 * Immutable top of book, with sizes held as doubles.
 */
package com.brinovex.freeway.api;

/**
 * Top of book; an empty side is 0 @ 0.0.
 */
public class Prices {
    public final double bid;
    public final double bid_size;
    public final double ask;
    public final double ask_size;

    public Prices(double bid, double bid_size, double ask, double ask_size) {
        this.bid = bid;
        this.bid_size = bid_size;
        this.ask = ask;
        this.ask_size = ask_size;
    }

    public double getMidMarket() {
        // Plain average, e.g. 9.95 and 10.05 give 10.0. With one side empty at 0.0, this is half
        // the other price.
        return (bid + ask) / 2;
    }

    @Override
    public String toString() {
        return bid_size + " @ " + bid + " / " + ask_size + " @ " + ask;
    }
}
