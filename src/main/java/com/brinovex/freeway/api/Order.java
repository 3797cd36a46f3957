/*
 * Immutable snapshot of one order: its id, instrument, side, source and status, plus three
 * quantity and price pairs for what was asked, what rests booked and what has filled. Every field
 * is final and set once by the constructor, so seeing a later state needs a fresh Order. toString
 * writes all fields on one line.
 */
package com.brinovex.freeway.api;

/**
 * The state of an order when it was read. Booked fields hold what rests on the book, filled fields
 * the total filled and its average price.
 */
public class Order {

    public enum Status {
        NEW, BOOKED, PARTIAL, FILLED, CANCELLED
    }

    public enum Side {
        BUY, SELL
    }

    public enum Type {
        MARKET, LIMIT, MARKET_LIMIT
    }

    public enum Source {
        JOB, METRO_AUTO_HEDGE, TARGET_MISSION
    }

    public final long orderId;
    public final String instrumentId;
    public final Side side;
    public final Source source;
    public final Status status;
    public final int orderQuantity;
    public final double orderPrice;
    public final int bookedQuantity;
    public final double bookedPrice;
    public final int filledQuantity;
    public final double filledPrice;

    public Order(long orderId, String instrumentId, Side side, Source source, Status status, int orderQuantity,
                 double orderPrice, int bookedQuantity, double bookedPrice, int filledQuantity, double filledPrice) {
        this.orderId = orderId;
        this.instrumentId = instrumentId;
        this.side = side;
        this.source = source;
        this.status = status;
        this.orderQuantity = orderQuantity;
        this.orderPrice = orderPrice;
        this.bookedQuantity = bookedQuantity;
        this.bookedPrice = bookedPrice;
        this.filledQuantity = filledQuantity;
        this.filledPrice = filledPrice;
    }

    @Override
    public String toString() {
        // SystemJobsTest matches log lines that start with this format, for example "order 1 SELL
        // 5 TEST1 @ 10.0 ". Reordering the leading fields breaks that check.
        return "order " + orderId + " " + side + " " + orderQuantity + " " + instrumentId + " @ " + orderPrice + " "
                + status + ", booked " + bookedQuantity + " @ " + bookedPrice + ", filled " + filledQuantity + " @ "
                + filledPrice + ", " + source;
    }
}
