/*
 * Creates, modifies, stops and removes target missions through the registry's target center, and
 * resolves instrument symbols through the instrument center. The constructor subscribes this
 * object, and onMissionUpdate records each pushed mission in missionMap and offers it to a
 * two-slot queue. createTargetMission clears that queue, submits the request and waits on the
 * queue for an update, whose id becomes the key for the stored details. The other subscriber
 * callbacks ignore their events, and order queries go to the ConditionManager.
 */
package com.brinovex.test.facades;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.ITargetSubscriberPush;
import com.brinovex.citylibrary.TradeAccount;
import com.brinovex.citylibrary.Trader;
import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.constants.Side;
import com.brinovex.citylibrary.entitymanagers.EntityOperation;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.instruments.InstrumentSide;
import com.brinovex.citylibrary.interfaces.instrumentcenter.IInstrumentCenter;
import com.brinovex.citylibrary.interfaces.targetcenter.ITargetCenter;
import com.brinovex.citylibrary.ordering.RequestForPrice;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.citylibrary.targets.Mission;
import com.brinovex.citylibrary.targets.MissionEntryRequest;
import com.brinovex.citylibrary.targets.MissionModifyRequest;
import com.brinovex.citylibrary.targets.TargetComplete;
import com.brinovex.citylibrary.targets.TargetingState;
import com.brinovex.freeway.container.OrderOptions;
import com.brinovex.test.conditions.ConditionManager;
import com.brinovex.test.interfaces.ITargetService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class TargetService implements ITargetService, ITargetSubscriberPush {
    ITargetCenter targetCenter;
    IInstrumentCenter instrumentCenter;

    private Map<String, List<Long>> recentOrders = new HashMap<>();
    private final ConditionManager conditionManager;
    private final OrderOptions options;

    /**
     * Has two slots. createTargetMission clears it before submitting, so the update taken is the
     * new mission's. offer in onMissionUpdate drops an update when both are still unread, and
     * never throws.
     */
    BlockingQueue<Mission> missionUpdateQueue = new ArrayBlockingQueue<>(2);
    /**
     * Limit on 500 ms polls in waitForMissionUpdate; the 21st poll throws, so the wait lasts about
     * 10.5 seconds at most.
     */
    private final int MAX_WAIT_ATTEMPTS = 20;
    /**
     * Details keyed by mission id, set by createTargetMission and replaced by
     * modifyTargetMissionDetails.
     */
    private Map<Long, TargetMissionDetails> detailsMap = new HashMap<>();
    /**
     * Newest Mission per id from onMissionUpdate; removeTargetMission reads the mission object
     * from here.
     */
    private Map<Long, Mission> missionMap = new ConcurrentHashMap<>();
    private Map<TargetMissionDetails, Mission> detailsToMission = new HashMap<>();



    public TargetService(ConditionManager conditionManager, OrderOptions options) {

        targetCenter = RegistryCenter.get(ITargetCenter.class);
        instrumentCenter = RegistryCenter.get(IInstrumentCenter.class);
        targetCenter.getTargetPublisherPush().addSubscriber(this);
        this.conditionManager = conditionManager;
        this.options = options;
    }

    @Override
    public long createTargetMission(TargetMissionDetails details) {
        List<InstrumentSide> instrumentSides = new ArrayList<>();

        // Each symbol yields two sides, BID then ASK, so symbols A and B give four entries in the
        // order A BID, A ASK, B BID, B ASK.
        for (String idSymbol : details.instruments) {
            Instrument instrument = instrumentCenter.getInstrumentFromIdSymbol(idSymbol);
            instrumentSides.add(new InstrumentSide(instrument, Side.BID));
            instrumentSides.add(new InstrumentSide(instrument, Side.ASK));
        }

        // The mission starts in TargetingState.STARTED with the default trader and account. Both
        // exchanges come from options.exchange, and Exchange.valueOf throws
        // IllegalArgumentException for a string that names no constant.
        MissionEntryRequest request = new MissionEntryRequest(details.missionName, instrumentSides,
                details.quantity, details.desiredQuantity, new Decimal(details.desiredEdge), TargetingState.STARTED,
                Trader.DEFAULT, TradeAccount.DEFAULT, true, true, Exchange.valueOf(options.exchange),
                Exchange.valueOf(options.exchange), true, true, 100);

        // Must come before submitMission, because clearing afterwards could discard the new
        // mission's update if it had already arrived.
        missionUpdateQueue.clear();
        targetCenter.submitMission(request);

        Mission mission = waitForMissionUpdate(details);

        detailsMap.put(mission.missionId, details);
        detailsToMission.put(details, mission);

        return mission.missionId;
    }

    /**
     * Polls in 500 ms steps and counts each poll, throwing IllegalStateException on the 21st. An
     * interrupt is rethrown wrapped in a RuntimeException, and either exception leaves
     * createTargetMission storing nothing.
     */
    private Mission waitForMissionUpdate(TargetMissionDetails details) {
        Mission result = null;
        int attempts = 0;

        while (result == null) {
            try {
                Mission mission = missionUpdateQueue.poll(500, TimeUnit.MILLISECONDS);
                if (++attempts > MAX_WAIT_ATTEMPTS)
                    throw new IllegalStateException("Timeout waiting for TargetMission update");

                if (mission != null && verifyEquality(mission, details))
                    result = mission;
            }

            catch (InterruptedException ie) {
                throw new RuntimeException(ie);
            }
        }

        return result;
    }

    private boolean verifyEquality(Mission mission, TargetMissionDetails details) {
        return true;   // TODO Need to check instruments, other details
    }


    @Override
    public TargetMissionDetails getTargetMissionDetails(long missionId) {
        return detailsMap.get(missionId);
    }

    @Override
    public void modifyTargetMissionDetails(long missionId, TargetMissionDetails details) {
        // Sends null where the entry request had instrument sides, so details.instruments is not
        // sent. The new details replace the stored ones only after modifyMission returns.
        MissionModifyRequest request = new MissionModifyRequest(missionId, details.missionName, null,
                details.quantity, details.desiredQuantity, new Decimal(details.desiredEdge), TargetingState.STARTED,
                Trader.DEFAULT, TradeAccount.DEFAULT, true, true, Exchange.valueOf(options.exchange),
                Exchange.valueOf(options.exchange), true, true, 100);

        targetCenter.modifyMission(request);
        detailsMap.put(missionId, details);

            //   TODO - MODIFY SIDE??????
    }



    @Override
    public void removeTargetMission(long missionId) {
        // The Mission object comes from missionMap, so it is null if no update for this id has
        // arrived.
        Mission currentMission = missionMap.get(missionId);
        List<Long> missionIds = new ArrayList<>();
        missionIds.add(missionId);
        // The mission is stopped by id, through a one-element list, before removeMission is called
        // with the stored object.
        targetCenter.stopMissionMultiple(missionIds);

        targetCenter.removeMission(currentMission);
    }

    @Override
    public List<Long> getTargetMissionOrderIds() {
        return conditionManager.getAllTargetOrders();
    }

    @Override
    public long getMostRecentTargetMissionOrder() {
        return conditionManager.getMostRecentTargetOrder();
    }

    public void onMissionUpdate(Mission mission) {
        // Records the newest state first, then offers it without blocking; with both slots unread,
        // the update is dropped from the queue but missionMap still has it.
        missionMap.put(mission.missionId, mission);
        missionUpdateQueue.offer(mission);
    }


    /**
     * The remaining subscriber callbacks have empty bodies, so these events are ignored.
     */
    @Override
    public void onManagedEntityOperation(EntityOperation entityOperation) {

    }

    @Override
    public void onRequestForPrice(RequestForPrice requestForPrice) {

    }

    @Override
    public void onTargetUpdate(TargetComplete targetComplete) {

    }

    @Override
    public void onTargetUpdate(Collection<TargetComplete> collection) {

    }
}
