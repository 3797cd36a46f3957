package com.brinovex.freeway.api.messages;

/**
 * Sent on every change of an order.
 */
public class OrderMessage {
    public final long orderId;

    public OrderMessage(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "order message " + orderId;
    }
}
