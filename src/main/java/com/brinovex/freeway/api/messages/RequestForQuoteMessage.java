package com.brinovex.freeway.api.messages;

/**
 * Sent when a quote is requested for an instrument.
 */
public class RequestForQuoteMessage {
    public final String instrumentId;

    public RequestForQuoteMessage(String instrumentId) {
        this.instrumentId = instrumentId;
    }
}
