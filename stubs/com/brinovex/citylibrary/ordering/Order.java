// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.ordering;

import com.brinovex.citylibrary.constants.OrderSource;

/**
 * A live order as the order center keeps it. price is NaN for an order without a price.
 */
public class Order {
    public final long orderId;
    public final String idSymbol;
    public final com.brinovex.freeway.api.Order.Side side;
    public final OrderSource orderSource;
    /**
     * Who sent it: a job's container, a mission, or null.
     */
    public final Object owner;
    public int quantity;
    public double price;
    public int booked;
    public int filled;
    public double filledValue;
    public long priority;
    public com.brinovex.freeway.api.Order.Status status = com.brinovex.freeway.api.Order.Status.NEW;

    public Order(long orderId, String idSymbol, com.brinovex.freeway.api.Order.Side side, int quantity, double price,
                 OrderSource orderSource, Object owner) {
        this.orderId = orderId;
        this.idSymbol = idSymbol;
        this.side = side;
        this.quantity = quantity;
        this.price = price;
        this.orderSource = orderSource;
        this.owner = owner;
    }

    public boolean isLive() {
        return status == com.brinovex.freeway.api.Order.Status.BOOKED
                || status == com.brinovex.freeway.api.Order.Status.PARTIAL;
    }

    /**
     * The order as the job API shows it, read now.
     */
    public com.brinovex.freeway.api.Order toApiOrder() {
        com.brinovex.freeway.api.Order.Source source = orderSource == OrderSource.ORDER_AUTO_HEDGE
                ? com.brinovex.freeway.api.Order.Source.METRO_AUTO_HEDGE
                : orderSource == OrderSource.ORDER_TARGET ? com.brinovex.freeway.api.Order.Source.TARGET_MISSION
                : com.brinovex.freeway.api.Order.Source.JOB;
        return new com.brinovex.freeway.api.Order(orderId, idSymbol, side, source, status, quantity, price, booked,
                booked > 0 ? price : 0.0, filled, filled > 0 ? filledValue / filled : 0.0);
    }
}
