/*
 * Immutable notice of one market trade: instrument, size and price.
 */
package com.brinovex.freeway.api.messages;

/**
 * Sent when an instrument trades on the market.
 */
public class MarketLastMessage {
    public final String instrumentId;
    public final int size;
    public final double price;

    public MarketLastMessage(String instrumentId, int size, double price) {
        this.instrumentId = instrumentId;
        this.size = size;
        this.price = price;
    }

    @Override
    public String toString() {
        // Prints as, for example, "last TEST1 2 @ 10.0".
        return "last " + instrumentId + " " + size + " @ " + price;
    }
}
