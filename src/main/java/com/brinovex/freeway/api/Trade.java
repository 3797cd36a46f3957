/*
 * Immutable record of one trade, linked by orderQuoteId to its order or quote. toString leaves out
 * the date, giving text such as "trade 2 BUY 2 TEST1 @ 10.0".
 */
package com.brinovex.freeway.api;

import java.util.Date;

public class Trade {
    public final long tradeId;
    public final long orderQuoteId;
    public final String instrumentId;
    public final Order.Side side;
    public final int quantity;
    public final double price;
    /**
     * Holds the caller's Date object itself, so changing that object later changes this trade's
     * date.
     */
    public final Date date;

    public Trade(long tradeId, long orderQuoteId, String instrumentId, Order.Side side, int quantity, double price, Date date) {
        this.tradeId = tradeId;
        this.orderQuoteId = orderQuoteId;
        this.instrumentId = instrumentId;
        this.side = side;
        this.quantity = quantity;
        this.price = price;
        this.date = date;
    }

    @Override
    public String toString() {
        return "trade " + tradeId + " " + side + " " + quantity + " " + instrumentId + " @ " + price + ", order " + orderQuoteId;
    }
}
