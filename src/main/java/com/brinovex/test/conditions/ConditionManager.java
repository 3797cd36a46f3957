/*
 * Lets a test thread block until a condition holds, and records order, modify, RFQ, instrument and
 * signal events that conditions read back through the data-source methods. waitForCondition puts
 * the condition on a one-slot queue, and a background QueueManager thread hands it to
 * ConditionValidator. The validator re-evaluates it every few milliseconds until it is valid, is
 * invalidated or ten seconds pass. It then posts the condition to a one-slot result queue, where
 * waitForCondition takes it. Conditions read the event data on the validator thread, so most of
 * the collections are concurrent.
 */
package com.brinovex.test.conditions;

import com.brinovex.citylibrary.IBlockingQueueCallback;
import com.brinovex.citylibrary.constants.OrderSource;
import com.brinovex.citylibrary.interfaces.ordercenter.IOrderCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.FreewayCenter;
import com.brinovex.freeway.IFreewayCenter;
import com.brinovex.freeway.InstrumentService;
import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.QuoteService;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.messages.InstrumentMessage;
import com.brinovex.freeway.api.messages.OrderMessage;
import com.brinovex.freeway.api.messages.RequestForQuoteMessage;
import com.brinovex.freeway.api.messages.Signal;
import com.brinovex.freeway.api.services.IPositionService;
import com.brinovex.test.interfaces.ICondition;
import com.brinovex.test.interfaces.IConditionDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ConditionManager implements IConditionDataSource
{
    /**
     * This is the sleep between evaluations; together with TIMEOUT it allows no more than about
     * 2000 evaluations per condition.
     */
    private static final long EVALUATION_INTERVAL = 5; // ms
    /**
     * The timeout is measured with System.currentTimeMillis, so it follows the wall clock.
     */
    private static final long TIMEOUT = 10000;         // 10 seconds

    /**
     * The queue has capacity one, so add throws IllegalStateException while an earlier condition
     * is still waiting to be polled.
     */
    private final BlockingQueue<ICondition> conditionQueue;
    /**
     * This queue also has capacity one and holds the condition the validator has finished with
     * until waitForCondition takes it.
     */
    private final BlockingQueue<ICondition> resultQueue;
    private final ConditionValidator validator;
    private final FreewayCenter freewayCenter;
    private String recentRFQ;
    private String recentInstrument;
    private QueueManager queueManager;
    /**
     * Holds the order ids seen by onOrder, keyed by the order's instrument id. A symbol with no
     * orders has no entry, so getRecentOrdersForSymbol returns null rather than an empty list.
     */
    private Map<String, List<Long>> recentOrders = new ConcurrentHashMap<String, List<Long>>();
    
    /**
     * Unlike the other collections here, this is a plain ArrayList, and getSignalsSinceTestBegan
     * hands out this same list.
     */
    private List<Signal> signalsSinceRunStarted = new ArrayList<Signal>();
    
    private long mostRecentHedgeOrder;
    private long mostRecentTargetOrder;
    
    /**
     * Each order id appears in these lists at most once; see onOrder.
     */
    private List<Long> hedgeOrders = new CopyOnWriteArrayList<Long>();
    private List<Long> targetOrders = new CopyOnWriteArrayList<Long>();
    
    private IOrderCenter orderCenter;

    /**
     * Runs on its own thread and passes each queued condition to the callback one at a time, so
     * only one condition is ever being evaluated.
     */
    class QueueManager implements Runnable
    {
        final BlockingQueue<ICondition> conditions;
        final IBlockingQueueCallback<ICondition> callback;
        volatile boolean shutdown = false;

        private QueueManager(BlockingQueue<ICondition> conditions, IBlockingQueueCallback<ICondition> callback)
        {
            this.conditions = conditions;
            this.callback = callback;
        }

        @Override
        public void run()
        {
            while (!shutdown)
            {
                try
                {
                    // The half-second timeout lets the loop re-check shutdown, so stop takes
                    // effect within about 500 ms even when nothing is queued.
                    ICondition condition = conditions.poll(500, TimeUnit.MILLISECONDS);
                    if(condition != null)
                    {
                        callback.onAvailable(condition);
                    }
                }
                catch (InterruptedException e)
                {
                    // An interrupt ends this thread with the exception, and after that nothing
                    // polls conditionQueue.
                    throw new RuntimeException(e);
                }
            }
        }
    }
    
    /**
     * Counts accepted modifies per order id; onModify fills it.
     */
    private Map<Long, Integer>modifyMap = new ConcurrentHashMap<Long, Integer>();

    public ConditionManager()
    {
        validator = new ConditionValidator();
        resultQueue = new ArrayBlockingQueue<ICondition>(1);
        conditionQueue = new ArrayBlockingQueue<ICondition>(1);
        queueManager = new QueueManager(conditionQueue, validator);
        new Thread(queueManager).start();

        // Casting to the concrete FreewayCenter lets the getters below read its service fields
        // directly.
        freewayCenter = (FreewayCenter) RegistryCenter.get(IFreewayCenter.class);
        orderCenter = RegistryCenter.get(IOrderCenter.class);
    }
    
    public InstrumentService getInstrumentService()
    {
        return freewayCenter.instrumentService;
    }

    public OrderService getOrderService()
    {
        return freewayCenter.orderService;
    }

    public QuoteService getQuoteService()
    {
        return freewayCenter.quoteService;
    }

    @Override
    public IPositionService getPositionService()
    {
        return freewayCenter.positionService;
    }

    public String getMostRecentInstrumentAddition()
    {
        return recentInstrument;
    }
    
    @Override
    public List<Long> getRecentOrdersForSymbol(String idSymbol)
    {
        // Returns null when no order has been seen for the symbol, or after clearOrderMap has
        // removed it.
        return recentOrders.get(idSymbol);
    }

    public String getMostRecentRFQ()
    {
        return recentRFQ;
    }
    
    public void clearOrderMap(String idSymbol)
    {
        recentOrders.remove(idSymbol);
    }
    
    /**
     * Clears only the two id lists; mostRecentHedgeOrder and mostRecentTargetOrder keep their last
     * values.
     */
    public void clearOrderState()
    {
        hedgeOrders.clear();
        targetOrders.clear();
    }

    public boolean waitForCondition(ICondition condition)
    {
        // Throws IllegalStateException if another condition is still waiting in the one-slot
        // queue.
        conditionQueue.add(condition);

        try
        {
            // Blocks until the validator posts the condition, whether it became valid or not. A
            // result left behind by an interrupted call is skipped.
            ICondition result = resultQueue.take();
            while (result != condition) result = resultQueue.take();
            return result.isValid();
        }
        catch (InterruptedException e)
        {
            // Makes the validator loop stop early. It still posts its condition to resultQueue, and
            // the next call skips it.
            validator.invalidateCurrentCondition();
            throw new IllegalStateException("ConditionManager interrupted while waiting for result.  Current condition invalidated"); 
        }
    }

    /**
     * The QueueManager thread calls this callback, which owns the evaluation loop. The invalidate
     * flag lets another thread end that loop early.
     */
    class ConditionValidator implements IBlockingQueueCallback<ICondition>
    {
        volatile boolean invalidate = false;
        
        public void invalidateCurrentCondition()
        {
            invalidate = true;
        }
        
        public void onAvailable(ICondition condition)
        {
            // The flag is cleared at the start of each condition, so an invalidation meant for an
            // earlier condition does not cut this one short.
            invalidate = false;
            long start = System.currentTimeMillis();
            // For a new condition valid starts false, so the loop sleeps 5 ms and evaluates at
            // least once. It stops at the first true result, so a condition that later resets
            // valid is still reported as met. For example, a condition met on its third evaluate
            // returns after about 15 ms.
            while (!invalidate && !condition.isValid() && (System.currentTimeMillis() - start < TIMEOUT))
            {
                try
                {
                    Thread.sleep(EVALUATION_INTERVAL);
                }
                catch (InterruptedException e)
                {
                }
                condition.evaluate();
            }
            // This uses add, which throws IllegalStateException on this thread if the single
            // result slot is still full.
            resultQueue.add(condition);
        }
    }
    
    /**
     * Records every order message. The id goes into the list for the order's instrument, and the
     * order center's record for the same id decides whether it is also listed as a hedge or target
     * order.
     */
    public void onOrder(OrderMessage msg)
    {
        Order order = freewayCenter.orderService.getOrder(msg.orderId);
        // The list is created on the first order for an instrument and stored back. Repeated
        // messages for one order add its id again, so order 7 sent as new and then filled gives
        // [7, 7].
        List<Long> orders = recentOrders.get(order.instrumentId);
        if(orders == null)
        {
            orders = new CopyOnWriteArrayList<Long>();
        }
        
        orders.add(msg.orderId);
        recentOrders.put(order.instrumentId, orders);
        
        com.brinovex.citylibrary.ordering.Order internalOrder = orderCenter.getOrder(msg.orderId);

        // Orders from other sources are recorded only in the per-instrument map. A hedge or target
        // order is listed once, at its first message, so later fills do not count it twice.
        boolean listed = hedgeOrders.contains(msg.orderId) || targetOrders.contains(msg.orderId);
        // The mostRecent fields change only when an id is first listed.
        if (!listed && internalOrder.orderSource == OrderSource.ORDER_AUTO_HEDGE)
        {
            mostRecentHedgeOrder = msg.orderId;
            hedgeOrders.add(msg.orderId);
        }
        else
            if (!listed && internalOrder.orderSource == OrderSource.ORDER_TARGET)
            {
                mostRecentTargetOrder = msg.orderId;
                targetOrders.add(msg.orderId);
            }
    }
    
    /**
     * Counts a modify that the order service accepted for the order.
     */
    public void onModify(long orderId)
    {
        // merge inserts 1 or adds 1 to the existing count, so three calls for order 42 leave a
        // count of 3.
        modifyMap.merge(orderId, 1, Integer::sum);
    }

    @Override
    public int getTotalModifyEvents(long orderId)
    {
        // An order that was never modified reads as 0 rather than null.
        return modifyMap.getOrDefault(orderId, 0);
    }
    
    @Override
    public void onRFQ(RequestForQuoteMessage msg)
    {
        // Only the latest RFQ's instrument id is kept; each message replaces it.
        recentRFQ = msg.instrumentId;
    }

    @Override
    public void onInstrument(InstrumentMessage msg)
    {
        recentInstrument = msg.instrumentId;
    }
    
    public void onSignal(Signal signal)
    {
        signalsSinceRunStarted.add(signal);
    }

    public void stop()
    {
        // The QueueManager loop sees this at its next poll timeout, and a condition already being
        // evaluated runs to its end first.
        queueManager.shutdown = true;
    }
    
    public void clearSignals()
    {
        signalsSinceRunStarted.clear();
    }
    
    public List<Signal> getSignalsSinceTestBegan()
    {
        // Returns the live list itself, so signals added later, and clearSignals, are visible to
        // the caller.
        return signalsSinceRunStarted;
    }
    
    public List<Long> getAllHedgeOrders()
    {
        return hedgeOrders;
    }
    
    public long getMostRecentHedgeOrder()
    {
        // This is 0 until the first hedge order is listed.
        return mostRecentHedgeOrder;
    }

    public List<Long> getAllTargetOrders()
    {
        return targetOrders;
    }
    
    public long getMostRecentTargetOrder()
    {
        return mostRecentTargetOrder;
    }
}
