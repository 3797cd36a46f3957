/*
 * Marks the condition met when the most recent quote for one instrument carries exactly the
 * expected ask and bid quantities.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.api.QuotePair;
import com.brinovex.test.interfaces.IConditionDataSource;

public class QuoteQuantityCondition extends AbstractCondition
{
	private final String idSymbol;
	private final int askQuantity;
	private final int bidQuantity;
	
	public QuoteQuantityCondition(String idSymbol, int askQuantity, int bidQuantity, IConditionDataSource dataSource)
	{
		super(dataSource);
		this.idSymbol = idSymbol;
		this.askQuantity = askQuantity;
		this.bidQuantity = bidQuantity;
	}
	

	@Override public void evaluate()
	{
		QuotePair quote = dataSource.getQuoteService().getMostRecentQuote(idSymbol);
		// A null quote leaves the condition unmet, and this method only ever sets valid to true,
		// never back to false.
		if(quote != null && quote.ask.quantity == askQuantity && quote.bid.quantity == bidQuantity)
			valid = true;
	}

	
}
