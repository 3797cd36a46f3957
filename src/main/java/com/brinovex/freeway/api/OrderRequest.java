/*
 * Immutable new-order request built by four factories. The two price-less factories pass
 * Double.NaN as the price. NaN is never equal to itself, so code reading price must test it with
 * Double.isNaN, not ==.
 */
package com.brinovex.freeway.api;

/**
 * A new order. Without a price (NaN) it takes what the book holds and the rest is cancelled.
 */
public class OrderRequest {
    public final String instrumentId;
    public final Order.Side side;
    public final int quantity;
    public final double price;

    public OrderRequest(String instrumentId, Order.Side side, int quantity, double price) {
        this.instrumentId = instrumentId;
        this.side = side;
        this.quantity = quantity;
        this.price = price;
    }

    public static OrderRequest buy(String instrumentId, int quantity, double price) {
        return new OrderRequest(instrumentId, Order.Side.BUY, quantity, price);
    }

    public static OrderRequest sell(String instrumentId, int quantity, double price) {
        return new OrderRequest(instrumentId, Order.Side.SELL, quantity, price);
    }

    /**
     * For example, buy("TEST1", 5) builds the same request as buy("TEST1", 5, Double.NaN).
     */
    public static OrderRequest buy(String instrumentId, int quantity) {
        return buy(instrumentId, quantity, Double.NaN);
    }

    public static OrderRequest sell(String instrumentId, int quantity) {
        return sell(instrumentId, quantity, Double.NaN);
    }
}
