/*
 * Sums the filled quantity of every target order reported by the data source and marks the
 * condition met only when the total equals the expected quantity exactly.
 */
package com.brinovex.test.conditions;

import com.brinovex.citylibrary.interfaces.ordercenter.IOrderCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.InstrumentService;
import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.api.Order;
import com.brinovex.test.interfaces.IConditionDataSource;

import java.util.List;

public class TargetTotalQuantityCondition extends AbstractCondition
{
	int quantity;
	IOrderCenter center = null;
	OrderService orderService;
	InstrumentService instrumentService;
	
	public TargetTotalQuantityCondition(int quantity, IConditionDataSource dataSource)
	{
		super(dataSource);
		this.quantity = quantity;
		center = RegistryCenter.get(IOrderCenter.class);
		orderService = dataSource.getOrderService();
		instrumentService = dataSource.getInstrumentService();
	}

	@Override
	public void evaluate()
	{
		List<Long> orders = dataSource.getAllTargetOrders();
		int currentTotal = 0; 
		for(Long orderId : orders) {
			Order order = orderService.getOrder(orderId);
			currentTotal+= order.filledQuantity;
		}
		// The match must be exact: fills of 3 and 4 meet an expected 7 but not 6 or 8, and with no
		// orders the total is 0, so only an expected 0 is met.
		if(currentTotal==quantity) {
			valid = true;
		}
	}

}
