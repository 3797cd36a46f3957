/*
 * Marks the condition met when at least one target order id from the data source resolves, through
 * the order service, to an order whose source is the target mission.
 */
package com.brinovex.test.conditions;

import com.brinovex.citylibrary.interfaces.ordercenter.IOrderCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.InstrumentService;
import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.api.Order;
import com.brinovex.test.facades.TargetMissionDetails;
import com.brinovex.test.interfaces.IConditionDataSource;

import java.util.List;

public class TargetOrderExistsCondition extends AbstractCondition
{
	TargetMissionDetails details;
	IOrderCenter center = null;
	OrderService orderService;
	InstrumentService instrumentService;
	
	public TargetOrderExistsCondition(TargetMissionDetails details, IConditionDataSource dataSource)
	{
		super(dataSource);
		this.details = details;
		center = RegistryCenter.get(IOrderCenter.class);
		orderService = dataSource.getOrderService();
		instrumentService = dataSource.getInstrumentService();
	}

	@Override
	public void evaluate()
	{
		// An empty list leaves the condition unmet; the loop does not stop at the first match, but
		// later matches only set the same flag again.
		List<Long> orders = dataSource.getAllTargetOrders();
		for(Long orderId : orders) {
			Order order = orderService.getOrder(orderId);
			if(order.source==Order.Source.TARGET_MISSION) {
				valid = true;
			}
		}
	}
}
