/*
 * Treats an order as complete when its status is anything other than NEW, BOOKED or PARTIAL, so
 * any other status counts, not only a fill. Valid is recomputed on each evaluate while the order
 * exists.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.api.Order;
import com.brinovex.test.interfaces.IConditionDataSource;

public class OrderCompleteCondition extends AbstractCondition
{
    final OrderService service;
    final long orderId;
    
    public OrderCompleteCondition(long orderId, IConditionDataSource dataSource)
    {
        super(dataSource);
        service = dataSource.getOrderService();
        this.orderId = orderId;
    }
    
    @Override
    public void evaluate()
    {
        Order order = service.getOrder(orderId);
        
        // An unknown order id leaves valid as it was.
        if(order != null)
        {
            Order.Status status = order.status;
            valid = ((status != Order.Status.NEW) && (status != Order.Status.BOOKED) && (status != Order.Status.PARTIAL));
        }
    }
}
