package com.brinovex.freeway.api.messages;

/**
 * Sent when the book of an instrument changes.
 */
public class BookDepthMessage {
    public final String instrumentId;

    public BookDepthMessage(String instrumentId) {
        this.instrumentId = instrumentId;
    }
}
