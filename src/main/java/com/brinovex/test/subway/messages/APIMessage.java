package com.brinovex.test.subway.messages;

/**
 * A line of the Subway API. Typed messages such as OrderStatus extend it, and the parser fills
 * their fields from the line's tokens.
 */
public class APIMessage {
    protected String message;

    public APIMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
