/*
 * Compares an order's price and quantity with expected values, and the expected status picks which
 * pair of fields is read. BOOKED reads the booked fields, FILLED the filled fields, and every
 * other status reads the order's own price and quantity.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.api.Order;
import com.brinovex.test.interfaces.IConditionDataSource;

public class OrderPropertiesCondition extends AbstractCondition
{
    final OrderService service;
    final long orderId;
    final int quantity;
    final double price;
    final Order.Status status;
    
    public OrderPropertiesCondition(long orderId, Order.Status status, int quantity, double price, IConditionDataSource dataSource)
    {
        super(dataSource);
        service = dataSource.getOrderService();
        this.price = price;
        this.quantity = quantity;
        this.orderId = orderId;
        this.status = status;
    }
    
    @Override
    public void evaluate()
    {
        Order order = service.getOrder(orderId);
        if (order != null)
        {
            // Double.MIN_NORMAL and Integer.MIN_VALUE are sentinels that skip their check. For
            // example, price MIN_NORMAL with quantity 5 and status FILLED is valid when
            // filledQuantity is 5, whatever the price.
            boolean priceMatch = price == Double.MIN_NORMAL ? true : (price == getPrice(order, status));
            boolean quantityMatch = quantity == Integer.MIN_VALUE ? true : (quantity == getQuantity(order, status));

            // The status argument only chooses which fields to read; the order's current status is
            // not compared. Valid is recomputed on every evaluate.
            valid = priceMatch && quantityMatch;
        }
    }
    
    private double getPrice(Order order, Order.Status status)
    {
        switch (status)
        {
            case BOOKED:
                return order.bookedPrice;
            case FILLED:
                return order.filledPrice;
            default:
                return order.orderPrice;
        }
    }
    
    private int getQuantity(Order order, Order.Status status)
    {
        switch (status)
        {
            case BOOKED:
                return order.bookedQuantity;
            case FILLED:
                return order.filledQuantity;
            default:
                return order.orderQuantity;
        }
    }
}
