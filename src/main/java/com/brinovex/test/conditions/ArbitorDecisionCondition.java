/*
 * Checks an instrument's position from the position service against an expected quantity. It uses
 * the day-trade position when isDayCondition is set and the committed position otherwise, and a
 * match sets valid, which then stays true.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.api.PositionRisk;
import com.brinovex.test.interfaces.IConditionDataSource;

public class ArbitorDecisionCondition extends AbstractCondition
{

    /**
     * These three fields are package-private and the constructor does not set them, so they hold
     * null, 0 and false until they are assigned directly.
     */
    String     symbol;
    int      quantity;
    
    boolean isDayCondition;

    public ArbitorDecisionCondition(IConditionDataSource dataSource)
    {
        super(dataSource);
    }

    @Override
    public void evaluate()
    {
        PositionRisk risk = dataSource.getPositionService().getInstrumentRisk(symbol);
        if (risk != null)
        {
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
