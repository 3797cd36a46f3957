/*
 * Runs hedge and target mission jobs through Jobs.run and checks their RESULTS_GRID rows. Each
 * nested job makes markets and trades, drives missions through hedge() or target(), and reads
 * mission ids back from snapshots taken from the IHedgeCenter and ITargetCenter in the
 * RegistryCenter. Orders that the missions send are looked up by id in the order service. One
 * method in each job is meant to fail, and the test that runs the job checks its message.
 */
package com.brinovex.test;

import com.brinovex.citylibrary.hedging.HedgeMission;
import com.brinovex.citylibrary.interfaces.hedgecenter.IHedgeCenter;
import com.brinovex.citylibrary.interfaces.targetcenter.ITargetCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.citylibrary.targets.Mission;
import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.OrderRequest;
import com.brinovex.freeway.container.Grid;
import com.brinovex.test.facades.HedgeMissionDetails;
import com.brinovex.test.facades.HedgeMissionDetails.RoundMode;
import com.brinovex.test.facades.TargetMissionDetails;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class MissionsTest {

    public static class Hedging extends AbstractFreewayTest {
        public Hedging() {
            super(Hedging.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        /** Waits for the count-th hedge order of the test and returns the most recent one. */
        private Order hedgeOrder(int count) throws InterruptedException {
            // Polls every 10 ms for at most 500 rounds, about five seconds; the assert that
            // follows then fails if fewer orders came, and also if more did.
            for (int i = 0; i < 500 && hedge().getHedgeOrderIds().size() < count; i++) {
                Thread.sleep(10);
            }
            assertEquals(count, hedge().getHedgeOrderIds().size());
            return getOrderService().getOrder(hedge().getMostRecentHedgeOrder());
        }

        /**
         * Lists ids in the order the snapshot gives missions; the ratio test compares this list
         * with the creation order.
         */
        private static List<Long> missionIds() {
            List<HedgeMission> missions = new ArrayList<HedgeMission>();
            RegistryCenter.get(IHedgeCenter.class).getHedgeMissionSnapshot(missions);
            List<Long> ids = new ArrayList<Long>();
            for (HedgeMission mission : missions) {
                ids.add(mission.hedgeMissionId);
            }
            return ids;
        }

        @Test
        public void hedgesWithTheUnderlyingThenModifiesRemovesAndCreatesAgain() throws Exception {
            // This 99.0 bid is the price the hedge sell is worked out from.
            makeBidMarket("FUTAZ6", 99.0, 50);
            // With no hedge instrument given, the mission hedges in the option's underlying
            // FUTAZ6, as the order checked below shows.
            HedgeMissionDetails details = new HedgeMissionDetails("OPTAZ6C100", null, -5, 5, 1, 100,
                    Order.Type.LIMIT, RoundMode.NORMAL, 0.25);
            long id = hedge().createHedgeMission(details);
            assertEquals(Collections.singletonList(id), missionIds());
            // The mission keeps this very object, which is why changing its slippage below and
            // then calling modify takes effect.
            assertSame(details, hedge().getHedgeMissionDetails(id));
            // A position of 6 lies outside the band of -5 to 5, so one hedge order goes out.
            manualTrade("OPTAZ6C100", 6, 1.0);
            assertHedgeOrderExists(details);
            Order order = hedgeOrder(1);
            assertEquals(Collections.singletonList(order.orderId), hedge().getHedgeOrderIds());
            // Sells 6 at 98.75: the whole position of 6 at ratio 1 and 100%, priced at the 99.0
            // bid less 0.25 of slippage.
            assertEquals("FUTAZ6 SELL 6 @ 98.75", order.instrumentId + " " + order.side + " " + order.orderQuantity + " @ " + order.orderPrice);

            details.slippage = 0.5;
            hedge().modifyHedgeMissionDetails(id);
            manualTrade("OPTAZ6C100", 1, 1.0);
            // With slippage 0.5, the new order is priced at 99.0 - 0.5 = 98.5.
            assertEquals(98.5, hedgeOrder(2).orderPrice, 1e-9);

            hedge().removeHedgeMission(id);
            // This time the hedge instrument is given explicitly as FUTAH7, with a market order.
            long second = hedge().createHedgeMission(new HedgeMissionDetails("OPTAZ6C100", "FUTAH7", -5, 5, 1, 100,
                    Order.Type.MARKET, RoundMode.NORMAL, 0));
            assertEquals(Collections.singletonList(second), missionIds());
            manualTrade("OPTAZ6C100", 1, 1.0);
            order = hedgeOrder(3);
            // 8 equals the option position of 6 + 1 + 1 at ratio 1 and 100%.
            assertEquals("FUTAH7 SELL 8", order.instrumentId + " " + order.side + " " + order.orderQuantity);
            clearHedgeMissions();
            assertEquals(Collections.emptyList(), missionIds());
        }

        @Test
        public void hedgesOnlyOutsideTheBandSizedByRatioPercentageAndRounding() throws Exception {
            // The four missions on the same option class differ only in percentage and rounding:
            // up and down at 50%, and normal at 40% and 60%.
            long[] ids = {
                    hedge().createHedgeMission(new HedgeMissionDetails("OPTAZ6C100", "FUTBZ6", -5, 5, 0.5, 50, Order.Type.MARKET, RoundMode.UP_ALWAYS, 0)),
                    hedge().createHedgeMission(new HedgeMissionDetails("OPTAZ6C100", "FUTBZ6", -5, 5, 0.5, 50, Order.Type.MARKET, RoundMode.DOWN_ALWAYS, 0)),
                    hedge().createHedgeMission(new HedgeMissionDetails("OPTAZ6C100", "FUTBZ6", -5, 5, 0.5, 40, Order.Type.MARKET, RoundMode.NORMAL, 0)),
                    hedge().createHedgeMission(new HedgeMissionDetails("OPTAZ6C100", "FUTBZ6", -5, 5, 0.5, 60, Order.Type.MARKET, RoundMode.NORMAL, 0))};
            List<Long> created = new ArrayList<Long>();
            for (long id : ids) {
                created.add(id);
            }
            // The snapshot lists the missions in creation order.
            assertEquals(missionIds(), created);
            manualTrade("OPTAZ6C100", 5, 1.0);    // the class's position on the ceiling
            manualTrade("OPTAH7P100", -10, 1.0);  // on the floor
            manualTrade("OPTAZ6P100", -1, 1.0);   // -6: 6 * 0.5 * 50% = 1.5, * 40% = 1.2, * 60% = 1.8
            // Waits for one order per mission.
            hedgeOrder(4);
            List<String> orders = new ArrayList<String>();
            for (Long orderId : hedge().getHedgeOrderIds()) {
                Order order = getOrderService().getOrder(orderId);
                orders.add(order.instrumentId + " " + order.side + " " + order.orderQuantity);
            }
            // These are buys because the position is below the floor; 1.5 rounds up to 2 and down
            // to 1, while 1.2 rounds to 1 and 1.8 to 2, in the missions' order.
            assertEquals(Arrays.asList("FUTBZ6 BUY 2", "FUTBZ6 BUY 1", "FUTBZ6 BUY 1", "FUTBZ6 BUY 2"), orders);
        }

        @Test
        public void noHedgeOrderInsideTheBand() {
            HedgeMissionDetails details = new HedgeMissionDetails("OPTAZ6C100", null, -5, 5, 1, 100,
                    Order.Type.MARKET, RoundMode.NORMAL, 0);
            hedge().createHedgeMission(details);
            // 3 lies inside the band of -5 to 5, so no hedge order is sent and the check below
            // fails with "Matching hedge order not found".
            manualTrade("OPTAZ6C100", 3, 1.0);
            assertHedgeOrderExists(details);
        }
    }

    public static class Targets extends AbstractFreewayTest {
        public Targets() {
            super(Targets.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        private static List<Long> missionIds() {
            List<Mission> missions = new ArrayList<Mission>();
            RegistryCenter.get(ITargetCenter.class).getMissionSnapshot(missions);
            List<Long> ids = new ArrayList<Long>();
            for (Mission mission : missions) {
                ids.add(mission.missionId);
            }
            return ids;
        }

        @Test
        public void tradesToTheQuantityThenModifiesRemovesAndCreatesAgain() {
            assertNoTargetOrders();
            // Makes 10 bid at 9.0 and 10 offered at 11.0.
            makeMarket("TEST1", 9.0, 10, 11.0, 10);
            TargetMissionDetails details = new TargetMissionDetails("m", Arrays.asList("TEST1"), 3, 1, 0.0, Order.Side.BUY);
            long id = target().createTargetMission(details);
            assertEquals(Collections.singletonList(id), missionIds());
            assertSame(details, target().getTargetMissionDetails(id));
            assertTargetOrderExists(details);
            // Six orders totalling 6 were sent, and the market shrinking from 10 to 7 on each side
            // shows that 3 came from the bid and 3 from the ask.
            assertTotalTargetQuantity(6);
            assertCurrentMarket("TEST1", 7, 9.0, 7, 11.0);
            List<Long> orders = target().getTargetMissionOrderIds();
            assertEquals(6, orders.size());
            // The most recent order id is the last one in the list.
            assertEquals(orders.get(5).longValue(), target().getMostRecentTargetMissionOrder());

            TargetMissionDetails more = new TargetMissionDetails("m", Arrays.asList("TEST1"), 4, 2, 0.0, Order.Side.BUY);
            // Swapping in the new details raises the total to 8.
            target().modifyTargetMissionDetails(id, more);
            assertSame(more, target().getTargetMissionDetails(id));
            assertTotalTargetQuantity(8);

            target().removeTargetMission(id);
            assertNoTargetMissions();
            // Reusing the removed mission's details gives a new mission id.
            long second = target().createTargetMission(details);
            assertEquals(Collections.singletonList(second), missionIds());
            clearTargetMissions();
            assertNoTargetMissions();
        }

        @Test
        public void countsABookedOrderOnceWhenItFills() {
            makeAskMarket("TEST1", 11.0, 10);
            // buys 2 at 10.5 and sells 2 at 11.0, both booked; the mission is left live for the cleanup
            target().createTargetMission(new TargetMissionDetails("m", Arrays.asList("TEST1"), 5, 2, 0.5, Order.Side.BUY));
            // Fills 1 of the mission's booked buy at 10.5, and the total of 1 shows the fill is
            // not counted twice.
            orders().submit(OrderRequest.sell("TEST1", 1, 10.5));
            assertTotalTargetQuantity(1);
        }

        @Test
        public void noTargetOrderOnAnEmptyMarket() {
            // TEST2 has no market made, so no order is sent and the check below fails with
            // "Matching TargetMission order not found".
            TargetMissionDetails details = new TargetMissionDetails("m", Arrays.asList("TEST2"), 2, 1, 0.0, Order.Side.BUY);
            target().createTargetMission(details);
            assertNoTargetOrders();
            assertTargetOrderExists(details);
        }
    }

    @Test
    public void hedgeMissions() throws Exception {
        Grid grid = Jobs.run(Jobs.center(), new Hedging()).getGrid(AbstractFreewayTest.RESULTS_GRID);
        // Three rows, one per test method of the job.
        assertEquals(3, grid.size());
        assertEquals("Success", grid.get("Hedging.hedgesWithTheUnderlyingThenModifiesRemovesAndCreatesAgain", "Result"));
        assertEquals("Success", grid.get("Hedging.hedgesOnlyOutsideTheBandSizedByRatioPercentageAndRounding", "Result"));
        assertEquals("Matching hedge order not found", grid.get("Hedging.noHedgeOrderInsideTheBand", "Message"));
    }

    @Test
    public void targetMissions() throws Exception {
        Grid grid = Jobs.run(Jobs.center(), new Targets()).getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals(3, grid.size());
        assertEquals("Success", grid.get("Targets.tradesToTheQuantityThenModifiesRemovesAndCreatesAgain", "Result"));
        assertEquals("Success", grid.get("Targets.countsABookedOrderOnceWhenItFills", "Result"));
        assertEquals("Matching TargetMission order not found", grid.get("Targets.noTargetOrderOnAnEmptyMarket", "Message"));
    }
}
