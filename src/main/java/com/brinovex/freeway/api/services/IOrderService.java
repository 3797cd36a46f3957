package com.brinovex.freeway.api.services;

import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.OrderRequest;

import java.util.SortedSet;

/**
 * Services for working with orders.
 */
public interface IOrderService {

    /**
     * Submits an order and returns the idOrder which is used to track the order.
     */
    long submit(OrderRequest orderRequest);

    /**
     * Modifies the quantity and price of an order, and returns true if the modification has been
     * made to the order.
     */
    boolean modify(long idOrder, int quantity, double price);

    /**
     * Cancels a live order if present.
     */
    void cancel(long idOrder);

    /**
     * Gets whether or not this order is created by me (the algorithm).
     */
    boolean isMyOrder(long idOrder);

    /**
     * Gets the order.
     */
    Order getOrder(long idOrder);

    int getActiveOrderCount();

    /**
     * Returns a SortedSet, so iteration follows that set's ordering of Order.
     */
    SortedSet<Order> snapshot();

    SortedSet<Order> snapshot(String idSymbol);
}
