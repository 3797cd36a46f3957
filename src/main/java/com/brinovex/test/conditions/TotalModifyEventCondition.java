package com.brinovex.test.conditions;

import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.api.Order;
import com.brinovex.test.interfaces.IConditionDataSource;

/**
 * Met when the order with orderId currently has the given status; earlier states are not seen.
 */
public class TotalModifyEventCondition extends AbstractCondition
{
	final OrderService service;
	final long orderId;
	final Order.Status status;

	public TotalModifyEventCondition(long orderId, Order.Status status, IConditionDataSource dataSource)
	{
		super(dataSource);
		this.service = dataSource.getOrderService();
		this.orderId = orderId;
		this.status = status;
	}

	@Override public void evaluate()
	{
		Order order = service.getOrder(orderId);
		// Status is an enum value, so identity comparison is exact.
		if(order.status==status)
			valid = true;
	}
}
