/*
 * Runs small AbstractFreewayTest jobs on a fresh FreewayCenter through Jobs.run, then checks two
 * things: the Result and Message rows each job writes into its RESULTS_GRID under "Class.method"
 * keys, and the state the center is left in afterwards. Each nested class is a job whose test
 * methods drive the framework's market, order, trade and safety helpers. Some nested methods are
 * meant to fail, and the JUnit method that runs them asserts that Failure or its message instead
 * of Success.
 */
package com.brinovex.test;

import com.brinovex.freeway.FreewayCenter;
import com.brinovex.freeway.api.Book;
import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.OrderRequest;
import com.brinovex.freeway.container.Grid;
import com.brinovex.test.conditions.AbstractCondition.Side;
import com.brinovex.test.facades.FreewayTestContainer;
import com.brinovex.test.facades.SafetySettings;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MarketsAndOrdersTest {

    /**
     * Builds a Book from flat price, quantity pairs: {99.0, 1, 98.75, 2} gives two entries, 99.0
     * for 1 and 98.75 for 2. Halving the length drops an odd trailing element, and quantities are
     * truncated to int.
     */
    private static Book book(double[] bids, double[] asks) {
        Book.BookEntry[] bid = new Book.BookEntry[bids.length / 2];
        Book.BookEntry[] ask = new Book.BookEntry[asks.length / 2];
        for (int i = 0; i < bid.length; i++) bid[i] = new Book.BookEntry(bids[2 * i], (int) bids[2 * i + 1]);
        for (int i = 0; i < ask.length; i++) ask[i] = new Book.BookEntry(asks[2 * i], (int) asks[2 * i + 1]);
        return new Book(bid, ask);
    }

    public static class Markets extends AbstractFreewayTest {
        public Markets() { super(Markets.class); }
        @Override protected void configure(IJobSetup setup) { }

        @Test
        public void tradesAgainstAMarketAndModifies() {
            // Two bid levels, 99.5 for 3 and 99.25 for 2, face one ask of 4 at 100.25, and the
            // current market reports only the top of each side.
            makeMarket("FUTAZ6", 99.5, 3, 100.25, 4);
            makeBidMarket("FUTAZ6", 99.25, 2);
            assertCurrentMarket("FUTAZ6", 3, 99.5, 4, 100.25);
            // Buying 1 at the ask price fills against it, so the ask drops from 4 to 3 at the same
            // price.
            long buy = orders().submit(OrderRequest.buy("FUTAZ6", 1, 100.25));
            assertOrderStatus(buy, Order.Status.FILLED);
            assertTradeExistsFromOrderId(buy);
            assertCurrentMarket("FUTAZ6", Side.ASK, 3, 100.25);
            long bid = orders().submit(OrderRequest.buy("FUTAZ6", 1, 98.0));
            // The order's 2 at 99.25 joins the 2 already made there, which gives the level total
            // of 4 checked next.
            Assert.assertTrue(orders().modify(bid, 2, 99.25));
            assertBookLevel("FUTAZ6", Side.BID, 99.25, 4);
            orders().cancel(bid);
            assertOrderComplete(bid);
            // After the cancel, the bid side still holds its two made levels, 99.5 and 99.25.
            assertBookLevelCount("FUTAZ6", Side.BID, 2);
        }
    }

    @Test
    public void marketsAndOrdersGoThroughTheSignalProxyAndAreCleanedUp() throws Exception {
        FreewayCenter center = Jobs.center();
        // This order is placed on the center before the job starts; FUTAZ6 prices are still
        // expected to be empty after the run.
        center.orderService.submit(OrderRequest.sell("FUTAZ6", 2, 101.0));
        Grid grid = Jobs.run(center, new Markets()).getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals("Success", grid.get("Markets.tradesAgainstAMarketAndModifies", "Result"));
        // All-zero prices show that the job's markets were removed when it stopped.
        assertEquals("0.0 @ 0.0 / 0.0 @ 0.0", center.market.prices("FUTAZ6").toString());
    }

    public static class Trades extends AbstractFreewayTest {
        /**
         * Package-visible so that the test running the job can look the trade up once the job is
         * over.
         */
        long sold;
        public Trades() { super(Trades.class); }
        @Override protected void configure(IJobSetup setup) { }

        @Test
        public void tradesManually() {
            // Buying 5 and then selling 2 leaves a position of 3, and deleting the sale restores
            // the 5.
            manualTrade("EQA", 5, 10.0);
            sold = manualTrade("EQA", -2, 10.5);
            assertPosition("EQA", 3, true);
            assertPosition("EQA", 3, false);
            assertTradeExistsFromTradeId(sold);
            deleteManualTrade(sold);
            assertPosition("EQA", 5, true);
        }
    }

    @Test
    public void manualTradesMoveThePositionAndAreCleanedUp() throws Exception {
        FreewayCenter center = Jobs.center();
        Trades trades = new Trades();
        Grid grid = Jobs.run(center, trades).getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals("Success", grid.get("Trades.tradesManually", "Result"));
        // The deleted sale stays gone, and the remaining buy of 5 no longer counts either, because
        // no positions are left once the job stops.
        assertNull(center.market.getTrade(trades.sold));
        assertTrue(center.market.positions().isEmpty());
    }

    public static class TradeIds extends AbstractFreewayTest {
        public TradeIds() { super(TradeIds.class); }
        @Override protected void configure(IJobSetup setup) { }

        @Test
        public void findsTradesByTheirOwnIdOnly() {
            makeBidMarket("EQB", 9.0, 1);
            makeAskMarket("EQB", 10.0, 1);
            long buy = orders().submit(OrderRequest.buy("EQB", 1, 10.0));
            assertTradeExistsFromOrderId(buy);
            log("order " + buy + " traded");
            // Passes the order's id where a trade id is wanted; this method is expected to fail,
            // because no trade is found under its order's id.
            assertTradeExistsFromTradeId(buy);
        }
    }

    @Test
    public void aTradeIdIsNotMistakenForAnOrderId() throws Exception {
        FreewayTestContainer container = Jobs.run(Jobs.center(), new TradeIds());
        // The log line shows that the order id was 3, and the failed lookup used it as a trade id.
        assertTrue(container.getLog().contains("order 3 traded"));
        assertEquals("Failure", container.getGrid(AbstractFreewayTest.RESULTS_GRID).get("TradeIds.findsTradesByTheirOwnIdOnly", "Result"));
    }

    public static class Safety extends AbstractFreewayTest {
        public Safety() { super(Safety.class); }
        @Override protected void configure(IJobSetup setup) { }

        @Test
        public void setsLimitsAndSafeties() {
            // The seven values land in order as order size, quote size, session position, session
            // delta, total position, total delta and deviation from settlement, under "FUTA
            // DEFAULT".
            setTradeLimits("FUTAZ6", 1, 2, 3, 4, 5, 6, 7);
            // Level 1 takes the odd-positioned values 1, 3, 5, 7 of the eight, and level 2 for EQB
            // takes the even ones 2, 4, 6, 8, as the checks after the run show.
            setTickWorseSettings("FUTBZ6", Side.BID, 1, new SafetySettings.TickWorseSettings(1, 2, 3, 4, 5, 6, 7, 8));
            SafetySettings settings = new SafetySettings(new SafetySettings.TickWorseSettings(1, 2, 3, 4, 5, 6, 7, 8),
                    new SafetySettings.UnderlyingMovingSettings(11, 12, 13, 14, 15, 16, 17, 18),
                    new SafetySettings.TradeBackoutSettings(21, 22, 23, 24, 25, 26, 27, 28),
                    new SafetySettings.CrossedMarketSettings(31, 32, 33, 34, 35, 36, 37, 38));
            setSafetySettings("EQB", Side.ASK, 2, settings);
            // An instrument the center does not know is rejected with IllegalArgumentException.
            Assert.assertThrows(IllegalArgumentException.class, () -> setSafetySettings("NONE", Side.ASK, 2, settings));
        }
    }

    @Test
    public void safetySettingsReachTheHealthCenter() throws Exception {
        FreewayCenter center = Jobs.center();
        Grid grid = Jobs.run(center, new Safety()).getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals("Success", grid.get("Safety.setsLimitsAndSafeties", "Result"));
        assertEquals("order size 1, quote size 2, session position 3, session delta 4, total position 5, total delta 6,"
                + " deviation from settlement 7", center.healthCenter.tradeLimits.get("FUTA DEFAULT"));
        // EQA was never given limits, so its default of 10000 for order size and quote size
        // remains.
        assertTrue(center.healthCenter.tradeLimits.get("EQA DEFAULT").startsWith("order size 10000, quote size 10000,"));
        assertEquals("level 1 of [1.0, 3.0, 5.0, 7.0] per CONTRACT_SIDE", center.healthCenter.tickWorseLevels.get("FUTBZ6 BID").toString());
        assertEquals("level 2 of [2.0, 4.0, 6.0, 8.0] per CONTRACT_SIDE", center.healthCenter.tickWorseLevels.get("EQB ASK").toString());
        // At level 2 each settings group contributes its even-positioned values, for example 32,
        // 34, 36, 38 from the crossed-market group.
        assertEquals("crossed market [32.0, 34.0, 36.0, 38.0], underlying movement [12.0, 14.0, 16.0, 18.0],"
                + " trade backout [22.0, 24.0, 26.0, 28.0], factor 1", center.healthCenter.tickWorseThresholds.get("EQB ASK").toString());
    }

    public static class Rules extends AbstractFreewayTest {
        public Rules() { super(Rules.class); }
        @Override protected void configure(IJobSetup setup) { }

        /**
         * Two ask levels, 5 at 100.0 and 3 at 100.5, face a buy of 10 at 100.5, so 8 fill and 2
         * are left over.
         */
        private long partiallyFilledBuy() {
            makeAskMarket("FUTAH7", 100.0, 5);
            makeAskMarket("FUTAH7", 100.5, 3);
            return orders().submit(OrderRequest.buy("FUTAH7", 10, 100.5));
        }

        @Test
        public void crossesInPriceOrderAndBooksTheRest() {
            long buy = partiallyFilledBuy();
            assertOrderStatus(buy, Order.Status.PARTIAL);
            assertFilledQuantity(buy, 8);
            // The fill price is the quantity-weighted average: (5 × 100.0 + 3 × 100.5) / 8 = 801.5
            // / 8 = 100.1875.
            assertFilledPrice(buy, 100.1875);
            assertOrderBookedQuantity(buy, 2);
            assertOrderBookedPrice(buy, 100.5);
            assertOrderQuantity(buy, 10);
            assertOrderPrice(buy, 100.5);
            // The unfilled 2 rest as the only bid at 100.5, and both ask levels are used up.
            assertCurrentMarket("FUTAH7", 2, 100.5, 0, 0.0);
        }

        @Test
        public void wrongQuantityFailsThoughThePriceIsNotChecked() {
            // The booked quantity is 2, not 10, so this check fails with a message ending ", order
            // properties did not match".
            assertOrderBookedQuantity(partiallyFilledBuy(), 10);
        }

        @Test
        public void ordersWithoutPriceTakeWhatIsThere() {
            makeAskMarket("FUTAH7", 101.0, 4);
            // A buy with no price takes the 4 on offer and the other 6 are cancelled, hence status
            // CANCELLED with 4 filled.
            long buy = orders().submit(OrderRequest.buy("FUTAH7", 10));
            assertOrderStatus(buy, Order.Status.CANCELLED);
            assertFilledQuantity(buy, 4);
            makeMarket("FUTAH7", 99.0, 1, 101.0, 2);
            // Each clear removes only one side, so the bid of 1 at 99.0 survives clearAsk.
            clearAsk("FUTAH7");
            assertCurrentMarket("FUTAH7", 1, 99.0, 0, 0.0);
            clearBid("FUTAH7");
            assertMarketIsEmpty("FUTAH7");
        }

        @Test
        public void makeBookReplacesTheBookAndLevelsAddUp() {
            makeMarket("FUTAH7", 97.0, 1, 101.0, 1);
            // The 97.0 and 101.0 levels made before are gone, and the two bids at 99.0 for 1 and 3
            // merge into one level of 4.
            makeBook("FUTAH7", book(new double[]{99.0, 1, 98.75, 2, 99.0, 3}, new double[]{99.5, 3, 99.75, 4}));
            assertBook("FUTAH7", book(new double[]{99.0, 4, 98.75, 2}, new double[]{99.5, 3, 99.75, 4}));
        }

        @Test
        public void countsOnlyAcceptedModifies() {
            long bid = orders().submit(OrderRequest.buy("FUTAH7", 1, 98.0));
            orders().modify(bid, 2, 98.5);
            orders().cancel(bid);
            // A modify after the cancel is refused and returns false, so only the first modify
            // counts.
            Assert.assertFalse(orders().modify(bid, 3, 98.5));
            assertTotalModifyEvents(bid, 1);
            // Fails on purpose: the count is 1, and the message checked after the run ends ",
            // order was not modified 2 times".
            assertTotalModifyEvents(bid, 2);
        }

        @Test
        public void stepsTicksAcrossBands() {
            // Three FUTAZ6 ticks are 0.75, so 0.25 per tick; for the option, three ticks are 0.15,
            // or 0.05 each.
            assertEquals(0.75, getNTicksPrice("FUTAZ6", 3), 0.0);
            assertEquals(0.15, getNTicksPrice("OPTAZ6C100", 3), 0.0);
            // At 0.05 each, 61 option ticks would be 3.05, so the result of 3.1 shows that a
            // larger tick applies past some price.
            assertEquals(3.1, getNTicksPrice("OPTAZ6C100", 61), 0.0);
        }

        @Test
        public void anUnknownOrderFailsItsWait() {
            // No order 12345 exists, so the wait fails with "12345, order Status was not equal to
            // BOOKED".
            assertOrderStatus(12345, Order.Status.BOOKED);
        }

        @Test
        public void anInterruptedWaitLeavesNoResultForTheNext() throws Exception {
            // With the thread's interrupt flag set, the market wait gives up with
            // IllegalStateException.
            Thread.currentThread().interrupt();
            Assert.assertThrows(IllegalStateException.class, () -> assertCurrentMarket("FUTAH7", 1, 99.0, 1, 101.0));
            // lets the validator take the abandoned condition off its one-slot queue
            Thread.sleep(100);
            // Must see the empty market rather than the outcome of the abandoned condition; this
            // method is expected to succeed.
            assertMarketIsEmpty("FUTAH7");
        }
    }

    @Test
    public void orderAndMarketRules() throws Exception {
        Grid grid = Jobs.run(Jobs.center(), new Rules()).getGrid(AbstractFreewayTest.RESULTS_GRID);
        // Only these five methods are expected to pass, and the test name serves as the assertion
        // message so that a failure names the method.
        for (String test : Arrays.asList("crossesInPriceOrderAndBooksTheRest", "ordersWithoutPriceTakeWhatIsThere",
                "makeBookReplacesTheBookAndLevelsAddUp", "stepsTicksAcrossBands", "anInterruptedWaitLeavesNoResultForTheNext")) {
            assertEquals(test, "Success", grid.get("Rules." + test, "Result"));
        }
        assertTrue(grid.get("Rules.wrongQuantityFailsThoughThePriceIsNotChecked", "Message").endsWith(", order properties did not match"));
        assertTrue(grid.get("Rules.countsOnlyAcceptedModifies", "Message").endsWith(", order was not modified 2 times"));
        assertEquals("12345, order Status was not equal to BOOKED", grid.get("Rules.anUnknownOrderFailsItsWait", "Message"));
    }
}
