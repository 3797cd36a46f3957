package com.brinovex.freeway.api.messages;

/**
 * Sent when the top of book of an instrument changes.
 */
public class MarketBidAskMessage {
    public final String instrumentId;

    public MarketBidAskMessage(String instrumentId) {
        this.instrumentId = instrumentId;
    }
}
