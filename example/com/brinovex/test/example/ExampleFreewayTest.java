/*
 * Three tests that run as a Freeway job through AbstractFreewayTest. The first builds a two-sided
 * market and checks its top of book. The second buys part of a resting ask and checks the fill.
 * The third books two manual trades and checks the net position.
 */
package com.brinovex.test.example;

import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.OrderRequest;
import com.brinovex.test.AbstractFreewayTest;
import com.brinovex.test.conditions.AbstractCondition;

import org.junit.Test;

/**
 * An example Freeway test: it makes a market, trades against it and checks the results.
 */
public class ExampleFreewayTest extends AbstractFreewayTest {

    public ExampleFreewayTest() {
        super(ExampleFreewayTest.class);
    }

    @Override
    protected void configure(IJobSetup setup) {
    }

    @Test
    public void makesAMarket() {
        makeMarket("TEST1", 9.95, 10, 10.05, 20);
        // The arguments go size then price on each side, unlike makeMarket, so this is the market
        // made above: 10 @ 9.95 and 20 @ 10.05.
        assertCurrentMarket("TEST1", 10, 9.95, 20, 10.05);
        assertBookLevelCount("TEST1", AbstractCondition.Side.ASK, 1);
    }

    @Test
    public void buysFromTheAsk() {
        makeAskMarket("TEST1", 10.05, 20);
        long orderId = orders().submit(OrderRequest.buy("TEST1", 5, 10.05));
        assertOrderStatus(orderId, Order.Status.FILLED);
        assertFilledPrice(orderId, 10.05);
        // Buying 5 of the 20 resting at 10.05 leaves 15 on the ask at that price.
        assertCurrentMarket("TEST1", AbstractCondition.Side.ASK, 15, 10.05);
        assertTradeExistsFromOrderId(orderId);
    }

    @Test
    public void tradesManually() {
        manualTrade("TEST2", 3, 100.0);
        manualTrade("TEST2", -1, 100.0);
        assertPosition("TEST2", 2, true);
    }
}
