/*
 * Waits for an instrument's position, read from the position service, to equal the expected
 * quantity. It uses the day-trade position when dayCondition is true and the committed position
 * otherwise, and once matched it stays true even if the position moves.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.api.PositionRisk;
import com.brinovex.test.interfaces.IConditionDataSource;

public class PositionCondition extends AbstractCondition
{

    String     symbol;
    int      quantity;
    
    boolean isDayCondition;

    public PositionCondition(String symbol, int quantity,boolean dayCondition, IConditionDataSource dataSource)
    {
        super(dataSource);
        this.symbol = symbol;
        this.quantity = quantity;
        this.isDayCondition = dayCondition;
    }

    @Override
    public void evaluate()
    {
        PositionRisk risk = dataSource.getPositionService().getInstrumentRisk(symbol);
        if (risk != null)
        {
            // For example, quantity 100 with dayCondition false is met when committedPosition is
            // 100, whatever dayTradePosition is.
            if(isDayCondition)
            {
                if (risk.dayTradePosition == quantity)
                {
                    valid = true;
                }
            }
            else
            {
                if (risk.committedPosition == quantity)
                {
                    valid = true;
                }
            }
        }
    }
}
