/*
 * Compares the bid or ask price of an instrument's latest quote with an expected price, using the
 * base class's compare. Valid is recomputed on each evaluate, so it tracks the newest quote while
 * one exists.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.api.QuotePair;
import com.brinovex.test.interfaces.IConditionDataSource;

public class QuoteCondition extends AbstractCondition
{
    private final String idSymbol;
    private final Side side;
    private final Comparison comparison;
    private final double expectedPrice;

    public QuoteCondition(String idSymbol, Side side, Comparison comparison, double expectedPrice, IConditionDataSource dataSource)
    {
        super(dataSource);
        this.idSymbol = idSymbol;
        this.side = side;
        this.comparison = comparison;
        this.expectedPrice = expectedPrice;
    }

    @Override
    public void evaluate()
    {
        QuotePair quote = dataSource.getQuoteService().getMostRecentQuote(idSymbol);

        if (quote != null)
        {
            double quotePrice = side == Side.ASK ? quote.ask.price : quote.bid.price;
            // For example, ASK with GREATER_THAN and 100.0 is met by an ask of 100.5 but not by
            // 100.0; EQUAL uses exact double equality.
            valid = compare(comparison, quotePrice, expectedPrice);
        }
    }
}
