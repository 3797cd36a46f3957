/*
 * Creates, modifies and removes hedge missions through the registry's hedge center, and remembers
 * the details each mission was created from. The constructor subscribes this object to the hedge
 * center. Mission updates then arrive in onHedgeMissionUpdate, which records them in missionMap
 * and offers them to a one-slot queue. createHedgeMission submits a request, then blocks on that
 * queue until an update arrives, and uses that mission's id as the key for the stored details.
 * modifyHedgeMissionDetails resends those stored details, removeHedgeMission needs a mission
 * already seen in an update, and hedge order queries go to the ConditionManager.
 */
package com.brinovex.test.facades;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.TradeAccount;
import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.constants.OrderContingency;
import com.brinovex.citylibrary.constants.OrderTimeInForce;
import com.brinovex.citylibrary.constants.OrderType;
import com.brinovex.citylibrary.hedging.HedgeMission;
import com.brinovex.citylibrary.hedging.HedgeMissionEntryRequest;
import com.brinovex.citylibrary.hedging.HedgeMissionModifyRequest;
import com.brinovex.citylibrary.hedging.HedgeWith;
import com.brinovex.citylibrary.hedging.RoundingType;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.instruments.InstrumentClass;
import com.brinovex.citylibrary.interfaces.hedgecenter.IHedgeCenter;
import com.brinovex.citylibrary.interfaces.hedgecenter.IHedgeSubscriberPush;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.container.OrderOptions;
import com.brinovex.instrumentcenter.InstrumentFactory;
import com.brinovex.test.conditions.ConditionManager;
import com.brinovex.test.interfaces.IHedgingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class HedgingService implements IHedgingService, IHedgeSubscriberPush {
    IHedgeCenter hedgeCenter;

    private Map<String, List<Long>> recentOrders = new HashMap<>();
    private final ConditionManager conditionManager;
    private final OrderOptions options;

    /**
     * Has one slot. createHedgeMission clears it before adding a mission, and offer in
     * onHedgeMissionUpdate drops updates while it is full, so the update taken is the new mission's.
     */
    BlockingQueue<HedgeMission> missionUpdateQueue = new ArrayBlockingQueue<>(1);
    /**
     * Number of 500 ms polls waitForMissionUpdate allows before it gives up, so the new mission's
     * update must arrive within about ten seconds.
     */
    private final int MAX_WAIT_ATTEMPTS = 20;
    /**
     * Details as passed to createHedgeMission, keyed by the id of the mission they produced;
     * modifyHedgeMissionDetails builds its request from here.
     */
    private Map<Long, HedgeMissionDetails> detailsMap = new HashMap<>();
    /**
     * Newest HedgeMission per id as pushed to onHedgeMissionUpdate; a ConcurrentHashMap unlike the
     * other maps, and the only source of the mission object removeHedgeMission hands on.
     */
    private Map<Long, HedgeMission> missionMap = new ConcurrentHashMap<>();
    /**
     * Maps each details object to the mission it produced; as a HashMap key, HedgeMissionDetails
     * is matched by its own equals and hashCode.
     */
    private Map<HedgeMissionDetails, HedgeMission> detailsToMission = new HashMap<>();



    public HedgingService(ConditionManager conditionManager, OrderOptions options) {

        hedgeCenter = RegistryCenter.get(IHedgeCenter.class);
        // Registers this object so the hedge center can push mission updates to
        // onHedgeMissionUpdate, which createHedgeMission's wait depends on.
        hedgeCenter.getPublisherPush(). addSubscriber(this);
        this.conditionManager = conditionManager;
        this.options = options;
    }

    @Override
    public long createHedgeMission(HedgeMissionDetails details) {
        // A null result from the factory leads to the IllegalArgumentException at the end, and no
        // request is sent.
        Instrument triggerInstrument = InstrumentFactory.getInstance(details.triggerInstrument);

        if (triggerInstrument != null) {
            InstrumentClass instrumentClass = triggerInstrument.instrumentClass;
            Instrument hedgeInstrument = null;
            if (details.hedgeInstrument != null)
                hedgeInstrument = InstrumentFactory.getInstance(details.hedgeInstrument);
            // With no hedge instrument the mission hedges with the trigger's underlying
            // (HedgeWith.UNDERLYING); otherwise it hedges with that instrument (OTHER). Both
            // exchange arguments come from options.exchange, and Exchange.valueOf throws
            // IllegalArgumentException if that string names no constant.
            HedgeMissionEntryRequest entryRequest = new HedgeMissionEntryRequest(instrumentClass,
                    new Decimal(details.deltaFloor),
                    new Decimal(details.deltaCeiling),
                    (hedgeInstrument == null) ? HedgeWith.UNDERLYING : HedgeWith.OTHER,
                    (hedgeInstrument == null) ? triggerInstrument.underlying : hedgeInstrument,
                    new Decimal(details.underlyingRatio),
                    new Decimal(details.hedgePercentage),
                    mapOrderType(details.type),
                    OrderContingency.NONE,
                    OrderTimeInForce.DAY,
                    Exchange.valueOf(options.exchange),
                    Exchange.valueOf(options.exchange),
                    translateRounding(details.roundMode),
                    new Decimal(details.slippage), false,
                    TradeAccount.DEFAULT, TradeAccount.DEFAULT);

            // Must come before addHedgeMission, because clearing afterwards could discard the new
            // mission's update if it had already arrived.
            missionUpdateQueue.clear();
            hedgeCenter.addHedgeMission(entryRequest);

            // Blocks for up to about ten seconds; an exception from the wait propagates, and then
            // nothing is stored.
            HedgeMission mission = waitForMissionUpdate(details);

            detailsMap.put(mission.hedgeMissionId, details);
            detailsToMission.put(details, mission);

            // The symbol is the underlying's idSymbol when hedging with the underlying, otherwise
            // the hedge symbol as requested.
            conditionManager.clearOrderMap((hedgeInstrument == null) ? triggerInstrument.underlying.idSymbol : details.hedgeInstrument);

            return mission.hedgeMissionId;
        }

        else
            throw new IllegalArgumentException("Could not find specified trigger instrument");
    }

    /**
     * Polls the queue in 500 ms steps and counts each poll. The 21st poll throws
     * IllegalStateException, so the wait lasts about 10.5 seconds at most. An interrupt is
     * rethrown wrapped in a RuntimeException.
     */
    private HedgeMission waitForMissionUpdate(HedgeMissionDetails details) {
        HedgeMission result = null;
        int attempts = 0;

        while (result == null) {
            try {
                HedgeMission mission = missionUpdateQueue.poll(500, TimeUnit.MILLISECONDS);
                if (++attempts > MAX_WAIT_ATTEMPTS)
                    throw new IllegalStateException("Timeout waiting for HedgeMission update");

                if (mission != null && verifyEquality(mission, details))
                    result = mission;
            }

            catch (InterruptedException ie) {
                throw new RuntimeException(ie);
            }
        }

        return result;
    }

    private boolean verifyEquality(HedgeMission mission, HedgeMissionDetails details) {
        return true;   // Need to check trigger instrument, hedge instrument on mission
    }

    /**
     * Any mode other than UP_ALWAYS and DOWN_ALWAYS maps to ROUND_NORMAL; a null mode throws
     * NullPointerException at the switch.
     */
    private RoundingType translateRounding(HedgeMissionDetails.RoundMode roundMode) {

        switch(roundMode) {
            case UP_ALWAYS:
                return RoundingType.ROUND_UP_ALWAYS;
            case DOWN_ALWAYS:
                return RoundingType.ROUND_DOWN_ALWAYS;
            default:
                return RoundingType.ROUND_NORMAL;
        }
    }

    /**
     * Maps MARKET, LIMIT and MARKET_LIMIT by name. Any other Order.Type leaves the result null,
     * and a null type throws NullPointerException at the switch.
     */
    private OrderType mapOrderType(Order.Type type) {
        OrderType oType = null;

        switch (type) {
            case MARKET:
                oType = OrderType.MARKET;
                break;

            case LIMIT:
                oType = OrderType.LIMIT;
                break;

            case MARKET_LIMIT:
                oType = OrderType.MARKET_LIMIT;
                break;
        }

        return oType;
    }

    @Override
    public HedgeMissionDetails getHedgeMissionDetails(long missionId) {
        // Returns null for an id that createHedgeMission did not store.
        return detailsMap.get(missionId);
    }

    @Override
    public void modifyHedgeMissionDetails(long missionId) {
        // There is no parameter for new values: the request is rebuilt from the details stored for
        // this id. An unknown id makes details null, and the next line throws
        // NullPointerException.
        HedgeMissionDetails details = detailsMap.get(missionId);
        Instrument triggerInstrument = InstrumentFactory.getInstance(details.triggerInstrument);
        if (triggerInstrument != null) {
            InstrumentClass instrumentClass = triggerInstrument.instrumentClass;
            Instrument hedgeInstrument = null;
            if (details.hedgeInstrument != null)
                hedgeInstrument = InstrumentFactory.getInstance(details.hedgeInstrument);

            HedgeMissionModifyRequest modifyRequest = new HedgeMissionModifyRequest(missionId,
                    new Decimal(details.deltaFloor),
                    new Decimal(details.deltaCeiling),
                    (hedgeInstrument == null) ? HedgeWith.UNDERLYING : HedgeWith.OTHER,
                    (hedgeInstrument == null) ? triggerInstrument.underlying : hedgeInstrument,
                    new Decimal(details.underlyingRatio),
                    new Decimal(details.hedgePercentage),
                    mapOrderType(details.type),
                    OrderContingency.NONE,
                    OrderTimeInForce.DAY,
                    Exchange.valueOf(options.exchange),
                    Exchange.valueOf(options.exchange),
                    translateRounding(details.roundMode),
                    new Decimal(details.slippage), false,
                    TradeAccount.DEFAULT, TradeAccount.DEFAULT);

            hedgeCenter.modifyHedgeMission(modifyRequest);
        }

        else
            throw new IllegalArgumentException("Could not find specified trigger instrument");
    }

    @Override
    public void removeHedgeMission(long missionId) {
        // Uses the last mission pushed for this id; if none has arrived, null is passed to the
        // hedge center.
        HedgeMission currentMission = missionMap.get(missionId);

        hedgeCenter.removeHedgeMission(currentMission);
    }

    @Override
    public List<Long> getHedgeOrderIds() {
        return conditionManager.getAllHedgeOrders();
    }

    @Override
    public long getMostRecentHedgeOrder() {
        return conditionManager.getMostRecentHedgeOrder();
    }

    @Override
    public void onHedgeMissionUpdate(HedgeMission hedgeMission) {
        // Records the newest mission state first. offer never blocks, and it drops the update when
        // the slot is already full.
        missionMap.put(hedgeMission.hedgeMissionId, hedgeMission);
        missionUpdateQueue.offer(hedgeMission);
    }
}
