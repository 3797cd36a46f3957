package com.brinovex.freeway.api.messages;

/**
 * Sent when an instrument is added.
 */
public class InstrumentMessage {
    public final String instrumentId;

    public InstrumentMessage(String instrumentId) {
        this.instrumentId = instrumentId;
    }
}
