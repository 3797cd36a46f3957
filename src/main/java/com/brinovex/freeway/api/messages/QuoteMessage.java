package com.brinovex.freeway.api.messages;

/**
 * Sent when a quote of an instrument changes.
 */
public class QuoteMessage {
    public final String instrumentId;

    public QuoteMessage(String instrumentId) {
        this.instrumentId = instrumentId;
    }
}
