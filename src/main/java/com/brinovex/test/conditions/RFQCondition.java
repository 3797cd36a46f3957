/*
 * Marks the condition met when the most recent RFQ reported by the data source names exactly the
 * configured instrument; if there is no RFQ, the condition stays unmet.
 */
package com.brinovex.test.conditions;

import com.brinovex.test.interfaces.IConditionDataSource;

public class RFQCondition extends AbstractCondition
{
	private final String idSymbol;
	public RFQCondition(String idSymbol, IConditionDataSource dataSource)
	{
		super(dataSource);
		this.idSymbol = idSymbol;
	}
	@Override public void evaluate()
	{
		String recentRFQ = dataSource.getMostRecentRFQ();
		if(recentRFQ!=null && recentRFQ.equals(idSymbol))
			valid = true;
	}

}
