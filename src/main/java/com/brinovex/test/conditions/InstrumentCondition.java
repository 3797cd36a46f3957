/*
 * Checks the legs of the most recently added instrument against an expected set, matching legs by
 * instrument id. Valid is recomputed on every evaluate and left unchanged while no instrument has
 * been added.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.api.InstrumentDetails;
import com.brinovex.test.interfaces.IConditionDataSource;

import java.util.Collection;

public class InstrumentCondition extends AbstractCondition
{   
    private final Collection<InstrumentDetails.LegDetails> expectedLegs;
    
    public InstrumentCondition(Collection<InstrumentDetails.LegDetails> expectedLegs, IConditionDataSource dataSource)
    {
        super(dataSource);
        this.expectedLegs = expectedLegs;
    }

    @Override
    public void evaluate()
    {
        String idSymbol = dataSource.getMostRecentInstrumentAddition();
        if (idSymbol != null)
        {
            InstrumentDetails details = dataSource.getInstrumentService().getInstrumentDetails(idSymbol);
            InstrumentDetails.LegDetails[] receivedLegs = details.legs;
            boolean found = true;
            // A count mismatch fails the check, but the loop still runs, and nothing in it can set
            // found back to true.
            if (receivedLegs.length != expectedLegs.size())
            {
                found = false;
            }
            // every received leg must appear among the expected legs
            for (InstrumentDetails.LegDetails receivedLeg : receivedLegs)
            {
                boolean match = false;
                for (InstrumentDetails.LegDetails expectedLeg : expectedLegs)
                {
                    if (expectedLeg.instrumentId.equals(receivedLeg.instrumentId))
                    {
                        match = true;
                        break;
                    }
                }
                if (!match)
                {
                    found = false;
                    break;
                }
            }
            // Counts are compared only in total, not per id. For example, expected legs A and B
            // pass against received legs A and A, because both lengths are 2 and each received id
            // matches.
            valid = found;
        }
    }
}
