// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.ITargetSubscriberPush;
import com.brinovex.citylibrary.PublisherPush;
import com.brinovex.citylibrary.constants.OrderSource;
import com.brinovex.citylibrary.constants.Side;
import com.brinovex.citylibrary.instruments.InstrumentSide;
import com.brinovex.citylibrary.interfaces.targetcenter.ITargetCenter;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.citylibrary.ordering.Order;
import com.brinovex.citylibrary.targets.Mission;
import com.brinovex.citylibrary.targets.MissionEntryRequest;
import com.brinovex.citylibrary.targets.MissionModifyRequest;
import com.brinovex.citylibrary.targets.TargetingState;
import com.brinovex.freeway.api.Prices;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Target missions. On each of its instrument sides a started mission keeps one order working,
 * of desiredQuantity at most, until its fills on that side reach quantity: a bid side buys at the
 * best ask less the desired edge, an ask side sells at the best bid plus it; a side waits while
 * the opposite side of the book is empty. Stopping or removing a mission cancels its live orders.
 */
public class TargetCenter implements ITargetCenter {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    private final FreewayCenter center;
    private final Map<Long, Mission> missions = new LinkedHashMap<Long, Mission>();
    private final Map<Long, List<Long>> missionOrders = new LinkedHashMap<Long, List<Long>>();
    private final PublisherPush<ITargetSubscriberPush> publisher = new PublisherPush<ITargetSubscriberPush>();
    private long nextId = 1;
    private boolean working;

    public TargetCenter(FreewayCenter center) {
        this.center = center;
    }

    @Override
    public void submitMission(MissionEntryRequest request) {
        synchronized (center) {
            long missionId = nextId++;
            missionOrders.put(missionId, new ArrayList<Long>());
            update(new Mission(missionId, request, request.state, false), "submitted");
        }
    }

    @Override
    public void modifyMission(MissionModifyRequest request) {
        synchronized (center) {
            Mission mission = missions.get(request.missionId);
            if (mission == null) {
                return;
            }
            MissionEntryRequest settings = request.instrumentSides != null ? request
                    : new MissionEntryRequest(request.name, mission.settings.instrumentSides, request.quantity,
                    request.desiredQuantity, request.desiredEdge, request.state, request.trader, request.account,
                    request.bidEnabled, request.askEnabled, request.bidExchange, request.askExchange,
                    request.bidAutoStart, request.askAutoStart, request.priority);
            update(new Mission(mission.missionId, settings, request.state, false), "modified");
        }
    }

    @Override
    public void stopMissionMultiple(Collection<Long> missionIds) {
        synchronized (center) {
            for (Long missionId : missionIds) {
                Mission mission = missions.get(missionId);
                if (mission != null) {
                    update(new Mission(missionId, mission.settings, TargetingState.STOPPED, false), "stopped");
                }
            }
        }
    }

    @Override
    public void removeMission(Mission mission) {
        synchronized (center) {
            Mission current = mission == null ? null : missions.get(mission.missionId);
            if (current != null) {
                update(new Mission(current.missionId, current.settings, TargetingState.STOPPED, true), "removed");
            }
        }
    }

    private void update(final Mission mission, String change) {
        if (mission.removed) {
            missions.remove(mission.missionId);
        } else {
            missions.put(mission.missionId, mission);
        }
        LOGGER.info("target center: " + change + " " + mission);
        if (mission.state != TargetingState.STARTED) {
            for (Long orderId : missionOrders.get(mission.missionId)) {
                center.market.cancel(orderId);
            }
        }
        publisher.push(subscriber -> subscriber.onMissionUpdate(mission));
        work();
    }

    @Override
    public void getMissionSnapshot(Collection<Mission> result) {
        synchronized (center) {
            result.addAll(missions.values());
        }
    }

    @Override
    public PublisherPush<ITargetSubscriberPush> getTargetPublisherPush() {
        return publisher;
    }

    /**
     * Sends the next order of every side of every started mission that has none working; called
     * after each change of the market.
     */
    void work() {
        if (working) {
            return;
        }
        working = true;
        try {
            boolean sent = true;
            while (sent) {
                sent = false;
                for (Mission mission : new ArrayList<Mission>(missions.values())) {
                    if (mission.state == TargetingState.STARTED) {
                        for (InstrumentSide instrumentSide : mission.settings.instrumentSides) {
                            sent |= work(mission, instrumentSide);
                        }
                    }
                }
            }
        } finally {
            working = false;
        }
    }

    private boolean work(Mission mission, InstrumentSide instrumentSide) {
        com.brinovex.freeway.api.Order.Side side = instrumentSide.side == Side.BID
                ? com.brinovex.freeway.api.Order.Side.BUY : com.brinovex.freeway.api.Order.Side.SELL;
        String idSymbol = instrumentSide.instrument.idSymbol;
        List<Long> orderIds = missionOrders.get(mission.missionId);
        int filled = 0;
        for (Long orderId : orderIds) {
            Order order = center.market.getOrder(orderId);
            if (order.idSymbol.equals(idSymbol) && order.side == side) {
                if (order.isLive()) {
                    return false;
                }
                filled += order.filled;
            }
        }
        int remaining = mission.settings.quantity - filled;
        Prices prices = center.market.prices(idSymbol);
        double opposite = side == com.brinovex.freeway.api.Order.Side.BUY ? prices.ask : prices.bid;
        if (remaining <= 0 || (side == com.brinovex.freeway.api.Order.Side.BUY ? prices.ask_size : prices.bid_size) == 0) {
            return false;
        }
        BigDecimal edge = BigDecimal.valueOf(mission.settings.desiredEdge.doubleValue());
        double price = (side == com.brinovex.freeway.api.Order.Side.BUY
                ? BigDecimal.valueOf(opposite).subtract(edge) : BigDecimal.valueOf(opposite).add(edge)).doubleValue();
        int quantity = mission.settings.desiredQuantity > 0 ? Math.min(mission.settings.desiredQuantity, remaining) : remaining;
        LOGGER.info("target center: mission " + mission.missionId + " " + side + " " + quantity + " " + idSymbol + " @ " + price);
        orderIds.add(center.market.submit(idSymbol, side, quantity, price, OrderSource.ORDER_TARGET, mission));
        return true;
    }
}
