/*
 * Becomes valid once any order recorded for the hedge instrument has the METRO_AUTO_HEDGE source.
 * The hedge instrument comes from the mission details, or, when that is null, from the underlying
 * id of the trigger instrument's details.
 */
package com.brinovex.test.conditions;

import com.brinovex.citylibrary.interfaces.ordercenter.IOrderCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.InstrumentService;
import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.api.Order;
import com.brinovex.test.facades.HedgeMissionDetails;
import com.brinovex.test.interfaces.IConditionDataSource;

import java.util.List;

public class HedgeOrderExistsCondition extends AbstractCondition
{
    HedgeMissionDetails details;
    IOrderCenter center = null;
    OrderService orderService;
    InstrumentService instrumentService;

    public HedgeOrderExistsCondition(HedgeMissionDetails details, IConditionDataSource dataSource)
    {
        super(dataSource);
        this.details = details;
        center = RegistryCenter.get(IOrderCenter.class);
        orderService = dataSource.getOrderService();
        instrumentService = dataSource.getInstrumentService();
    }

    @Override
    public void evaluate()
    {
        String hedgeInstrument = details.hedgeInstrument;
        if (hedgeInstrument == null)
        {
            // This fallback is resolved again on every evaluate because details.hedgeInstrument is
            // never overwritten. If the trigger instrument has no underlying, hedgeInstrument
            // stays null and the check is skipped.
            hedgeInstrument = instrumentService.getInstrumentDetails(details.triggerInstrument).underlyingId;
        }
        if (hedgeInstrument != null)
        {
            // With ConditionManager as the data source, this is the list onOrder builds. It can
            // hold the same id more than once, which only repeats a check.
            List<Long> orders = dataSource.getRecentOrdersForSymbol(hedgeInstrument);
            // no orders may have arrived yet for the hedge instrument
            if (orders != null)
            {
                for (Long orderId : orders)
                {
                    Order order = orderService.getOrder(orderId);
                    if (order.source == Order.Source.METRO_AUTO_HEDGE)
                    {
                        // Once set, valid stays true; the loop keeps running but nothing in it can
                        // undo the result.
                        valid = true;
                    }
                }
            }
        }
    }
}
