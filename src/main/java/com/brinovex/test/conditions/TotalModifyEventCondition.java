package com.brinovex.test.conditions;

import com.brinovex.test.interfaces.IConditionDataSource;

/**
 * Met when the order with orderId has had exactly the given number of modifies accepted.
 */
public class TotalModifyEventCondition extends AbstractCondition
{
	final long orderId;
	final int total;

	public TotalModifyEventCondition(long orderId, int total, IConditionDataSource dataSource)
	{
		super(dataSource);
		this.orderId = orderId;
		this.total = total;
	}

	@Override public void evaluate()
	{
		if(dataSource.getTotalModifyEvents(orderId)==total)
			valid = true;
	}
}
