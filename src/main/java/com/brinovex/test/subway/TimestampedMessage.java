package com.brinovex.test.subway;

/**
 * A line received on a subway connection, with the time it arrived.
 */
public class TimestampedMessage {
    private final String message;
    private final long timestamp;

    public TimestampedMessage(String message) {
        this.message = message;
        this.timestamp = System.currentTimeMillis();
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
