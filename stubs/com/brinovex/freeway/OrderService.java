// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.constants.OrderSource;
import com.brinovex.citylibrary.ordering.Order;
import com.brinovex.freeway.api.OrderRequest;
import com.brinovex.freeway.api.services.IOrderService;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Orders of one job (owner, its container), or of the whole server (owner null) for reading.
 */
public class OrderService implements IOrderService {
    private final FreewayCenter center;
    private final Object owner;

    public OrderService(FreewayCenter center, Object owner) {
        this.center = center;
        this.owner = owner;
    }

    @Override
    public long submit(OrderRequest request) {
        return center.market.submit(request.instrumentId, request.side, request.quantity, request.price,
                OrderSource.ORDER_JOB, owner);
    }

    @Override
    public boolean modify(long orderId, int quantity, double price) {
        return center.market.modify(orderId, quantity, price);
    }

    @Override
    public void cancel(long orderId) {
        center.market.cancel(orderId);
    }

    @Override
    public boolean isMyOrder(long orderId) {
        Order order = center.market.getOrder(orderId);
        return order != null && order.owner == owner;
    }

    @Override
    public com.brinovex.freeway.api.Order getOrder(long orderId) {
        return center.market.apiOrder(orderId);
    }

    @Override
    public int getActiveOrderCount() {
        return center.market.apiOrders(owner, true).size();
    }

    @Override
    public SortedSet<com.brinovex.freeway.api.Order> snapshot() {
        SortedSet<com.brinovex.freeway.api.Order> orders = new TreeSet<com.brinovex.freeway.api.Order>(
                Comparator.comparingLong(order -> order.orderId));
        orders.addAll(center.market.apiOrders(owner, false));
        return orders;
    }

    @Override
    public SortedSet<com.brinovex.freeway.api.Order> snapshot(String expression) {
        SortedSet<com.brinovex.freeway.api.Order> orders = snapshot();
        orders.removeIf(order -> !center.instrumentService.matches(order.instrumentId, expression));
        return orders;
    }
}
