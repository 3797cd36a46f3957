// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.PublisherPush;
import com.brinovex.citylibrary.constants.OrderSource;
import com.brinovex.citylibrary.constants.OrderType;
import com.brinovex.citylibrary.hedging.HedgeMission;
import com.brinovex.citylibrary.hedging.HedgeMissionEntryRequest;
import com.brinovex.citylibrary.hedging.HedgeMissionModifyRequest;
import com.brinovex.citylibrary.hedging.HedgeWith;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.interfaces.hedgecenter.IHedgeCenter;
import com.brinovex.citylibrary.interfaces.hedgecenter.IHedgeSubscriberPush;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.citylibrary.trades.Trade;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.Prices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Hedge missions. While a mission lives, a trade in its trigger class that leaves the class's
 * position outside [deltaFloor, deltaCeiling] sends an auto-hedge order against that position on
 * the hedge instrument (the trigger's underlying when hedging with the underlying). The stand-in
 * has no pricing model: an instrument's delta is its quantity.
 */
public class HedgeCenter implements IHedgeCenter {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    private final FreewayCenter center;
    private final Map<Long, HedgeMission> missions = new LinkedHashMap<Long, HedgeMission>();
    private final PublisherPush<IHedgeSubscriberPush> publisher = new PublisherPush<IHedgeSubscriberPush>();
    private long nextId = 1;

    public HedgeCenter(FreewayCenter center) {
        this.center = center;
    }

    @Override
    public void addHedgeMission(HedgeMissionEntryRequest request) {
        synchronized (center) {
            update(new HedgeMission(nextId++, request.triggerClass, request, false), "added");
        }
    }

    @Override
    public void modifyHedgeMission(HedgeMissionModifyRequest request) {
        synchronized (center) {
            HedgeMission mission = missions.get(request.hedgeMissionId);
            if (mission != null) {
                update(new HedgeMission(mission.hedgeMissionId, mission.triggerClass, request, false), "modified");
            }
        }
    }

    @Override
    public void removeHedgeMission(HedgeMission mission) {
        synchronized (center) {
            HedgeMission current = mission == null ? null : missions.remove(mission.hedgeMissionId);
            if (current != null) {
                update(new HedgeMission(current.hedgeMissionId, current.triggerClass, current.settings, true), "removed");
            }
        }
    }

    private void update(final HedgeMission mission, String change) {
        if (!mission.removed) {
            missions.put(mission.hedgeMissionId, mission);
        }
        LOGGER.info("hedge center: " + change + " " + mission);
        publisher.push(subscriber -> subscriber.onHedgeMissionUpdate(mission));
    }

    @Override
    public void getHedgeMissionSnapshot(Collection<HedgeMission> result) {
        synchronized (center) {
            result.addAll(missions.values());
        }
    }

    @Override
    public PublisherPush<IHedgeSubscriberPush> getPublisherPush() {
        return publisher;
    }

    /**
     * Called by the market with the trades of each change.
     */
    void onTrades(List<Trade> trades) {
        for (Trade trade : trades) {
            Instrument traded = center.instrumentCenter.getInstrumentFromIdSymbol(trade.idSymbol);
            for (HedgeMission mission : new ArrayList<HedgeMission>(missions.values())) {
                if (mission.triggerClass == traded.instrumentClass && missions.containsKey(mission.hedgeMissionId)) {
                    hedge(mission, traded);
                }
            }
        }
    }

    private void hedge(HedgeMission mission, Instrument traded) {
        HedgeMissionEntryRequest settings = mission.settings;
        List<Instrument> triggerInstruments = new ArrayList<Instrument>();
        center.instrumentCenter.getInstrumentSnapshot(mission.triggerClass, triggerInstruments);
        int delta = center.market.classPosition(triggerInstruments);
        if (delta >= settings.deltaFloor.doubleValue() && delta <= settings.deltaCeiling.doubleValue()) {
            return;
        }
        Instrument hedgeInstrument = settings.hedgeWith == HedgeWith.UNDERLYING ? traded.underlying : settings.hedgeInstrument;
        int quantity = hedgeQuantity(Math.abs(delta) * settings.underlyingRatio.doubleValue()
                * settings.hedgePercentage.doubleValue() / 100.0, settings);
        if (hedgeInstrument == null || quantity == 0) {
            LOGGER.info("hedge center: mission " + mission.hedgeMissionId + " has nothing to hedge delta " + delta + " with");
            return;
        }
        Order.Side side = delta > 0 ? Order.Side.SELL : Order.Side.BUY;
        LOGGER.info("hedge center: mission " + mission.hedgeMissionId + " hedges delta " + delta + " outside ["
                + settings.deltaFloor + ", " + settings.deltaCeiling + "]: " + side + " " + quantity + " " + hedgeInstrument);
        center.market.submit(hedgeInstrument.idSymbol, side, quantity,
                price(hedgeInstrument.idSymbol, side, settings), OrderSource.ORDER_AUTO_HEDGE, mission);
    }

    private static int hedgeQuantity(double quantity, HedgeMissionEntryRequest settings) {
        switch (settings.rounding) {
            case ROUND_UP_ALWAYS:
                return (int) Math.ceil(quantity - 1e-9);
            case ROUND_DOWN_ALWAYS:
                return (int) Math.floor(quantity + 1e-9);
            default:
                return (int) Math.round(quantity);
        }
    }

    /**
     * A market order has no price; a limit order is priced at the opposite side of the book, worse
     * by the slippage, and has no price when that side is empty.
     */
    private double price(String idSymbol, Order.Side side, HedgeMissionEntryRequest settings) {
        Prices prices = center.market.prices(idSymbol);
        double opposite = side == Order.Side.BUY ? prices.ask : prices.bid;
        if (settings.orderType == OrderType.MARKET || opposite == 0.0) {
            return Double.NaN;
        }
        double slippage = settings.slippage.doubleValue();
        return side == Order.Side.BUY ? opposite + slippage : opposite - slippage;
    }
}
