/*
 * Waits for the order with the given id to reach one exact status, read through the order service
 * taken from the data source at construction. A missing order keeps the condition false, and once
 * matched it stays true.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.api.Order;
import com.brinovex.test.interfaces.IConditionDataSource;

public class OrderCondition extends AbstractCondition
{
    final OrderService service;
    final long orderId;
    final Order.Status status;
    
    public OrderCondition(long orderId, Order.Status status, IConditionDataSource dataSource)
    {
        super(dataSource);
        service = dataSource.getOrderService();
        this.orderId = orderId;
        this.status = status;
    }
    
    @Override
    public void evaluate()
    {
        Order order = service.getOrder(orderId);
        if (order != null && order.status == status)
        {
            valid = true;
        }
    }
}
