/*
 * Becomes valid once the instrument's price and size on the chosen side both equal the expected
 * values exactly. Once set, valid stays true.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.api.Prices;
import com.brinovex.test.interfaces.IConditionDataSource;

public class MarketCondition extends AbstractCondition
{
    private final String idSymbol;
    private final Side side;
    private final double price;
    private final int quantity;

    public MarketCondition(String idSymbol, Side side, double price, int quantity, IConditionDataSource dataSource)
    {
        super(dataSource);
        this.idSymbol = idSymbol;
        this.side = side;
        this.price = price;
        this.quantity = quantity;
    }

    @Override
    public void evaluate()
    {
        Prices prices = dataSource.getInstrumentService().getAllPrices(idSymbol);
        
        double priceToCompare = side == Side.ASK ? prices.ask : prices.bid;
        // The int quantity is widened to double for the comparison. Prices use exact ==, so 100.25
        // does not match 100.2500001.
        double quantityToCompare = side == Side.ASK ? prices.ask_size : prices.bid_size;

        if (price == priceToCompare && quantity == quantityToCompare)
        {
            valid = true;
        }
    }
}
