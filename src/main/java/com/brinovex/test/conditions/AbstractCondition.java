/*
 * Base for pollable test conditions: each subclass's evaluate reads live state through the shared
 * data source and sets the protected valid flag, which isValid reports. The flag starts false, and
 * compare gives subclasses a three-way test of a double against an expected value.
 */
package com.brinovex.test.conditions;

import com.brinovex.test.interfaces.ICondition;
import com.brinovex.test.interfaces.IConditionDataSource;

public abstract class AbstractCondition implements ICondition
{
    public enum Side
    {
        BID, ASK
    }

    public enum Comparison
    {
        GREATER_THAN, EQUAL, LESS_THAN
    }

    public enum IDType
    {
        TRADE, ORDER, QUOTE
    }

    protected final IConditionDataSource dataSource;
    /**
     * Only subclasses' evaluate sets this. Some subclasses only ever set it to true, so for them a
     * met condition stays met.
     */
    protected boolean valid;

    protected AbstractCondition(IConditionDataSource dataSource)
    {
        this.dataSource = dataSource;
        valid = false;
    }

    @Override
    public boolean isValid()
    {
        return valid;
    }

    protected boolean compare(Comparison comparison, double value, double expected)
    {
        switch (comparison)
        {
            case GREATER_THAN:
                return value > expected;
            case EQUAL:
                return value == expected;
            case LESS_THAN:
                return value < expected;
        }
        
        // No enum constant reaches this line, but the compiler still requires a return after a
        // switch over an enum even when every constant has a case.
        return false;
    }
}
