// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway.container;

import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.freeway.FreewayCenter;
import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.api.Auction;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IGrid;
import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.api.messages.BookDepthMessage;
import com.brinovex.freeway.api.messages.InstrumentMessage;
import com.brinovex.freeway.api.messages.MarketBidAskMessage;
import com.brinovex.freeway.api.messages.MarketLastMessage;
import com.brinovex.freeway.api.messages.OrderMessage;
import com.brinovex.freeway.api.messages.QuoteMessage;
import com.brinovex.freeway.api.messages.RequestForQuoteMessage;
import com.brinovex.freeway.api.messages.Signal;
import com.brinovex.freeway.api.messages.TradeMessage;
import com.brinovex.freeway.api.services.IInstrumentService;
import com.brinovex.freeway.api.services.IOrderService;
import com.brinovex.freeway.api.services.IPlaybackService;
import com.brinovex.freeway.api.services.IPositionService;
import com.brinovex.freeway.api.services.IQuoteService;
import com.brinovex.freeway.api.services.ITheoService;
import com.brinovex.freeway.api.services.ITradeService;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Runs one job: its variables (install's defaults, overridden by the values given at start), grids
 * and log, and one event thread that calls begin, then delivers the signals and messages the job
 * subscribed to in order, and onTimer once a second, until the job stops.
 */
public class Container implements IContainer {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.job");
    private static final Runnable FINISH = () -> { };

    private final FreewayCenter center;
    private final OrderService orderService;
    private final Map<String, String> variables = new ConcurrentHashMap<String, String>();
    private final Map<String, Grid> grids = new ConcurrentHashMap<String, Grid>();
    private final Set<Class<?>> subscriptions = ConcurrentHashMap.newKeySet();
    private final List<String> logLines = new ArrayList<String>();
    private final LinkedBlockingQueue<Runnable> events = new LinkedBlockingQueue<Runnable>();
    private final AtomicBoolean stopping = new AtomicBoolean();
    private final CountDownLatch stopped = new CountDownLatch(1);
    private volatile String marketFilter;
    private AbstractJob job;
    private String name;

    public Container(FreewayCenter center) {
        this.center = center;
        this.orderService = new OrderService(center, this);
    }

    /**
     * Installs the job, then begins it on its event thread and returns once begin has returned.
     */
    public void start(final AbstractJob job, Map<String, String> values) throws InterruptedException {
        this.job = job;
        this.name = job.getClass().getSimpleName();
        job.install(new IJobSetup() {
            public void addVariable(String variable, String description, String type, String defaultValue) {
                variables.put(variable, defaultValue);
            }

            public void setVariable(String variable, String value) {
                variables.put(variable, value);
            }

            public void setDefaultDescription(String description) {
            }
        });
        variables.putAll(values);
        center.addContainer(this);
        final CountDownLatch begun = new CountDownLatch(1);
        events.add(() -> {
            try {
                job.begin(this);
            } catch (RuntimeException e) {
                failJob("begin failed: " + e);
            } finally {
                begun.countDown();
            }
        });
        new Thread(this::run, name).start();
        begun.await();
    }

    private void run() {
        long nextTimer = System.currentTimeMillis() + 1000;
        try {
            while (true) {
                Runnable event = events.poll(Math.max(1, nextTimer - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                if (event == FINISH) {
                    break;
                }
                if (event != null) {
                    runSafely(event);
                }
                if (System.currentTimeMillis() >= nextTimer && !stopping.get()) {
                    runSafely(job::onTimer);
                    nextTimer += 1000;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            stopped.countDown();
        }
    }

    private void runSafely(Runnable event) {
        try {
            event.run();
        } catch (RuntimeException e) {
            log("exception in " + name + ": " + e);
            LOGGER.error(name + " event failed", e);
        }
    }

    /**
     * Queues the message for the job when it subscribed to its kind and, for market data, when
     * the market filter matches its instrument.
     */
    public void deliver(final Object message) {
        Class<?> kind = message instanceof Signal ? Signal.class : message.getClass();
        if (stopping.get() || !subscriptions.contains(kind)) {
            return;
        }
        String marketInstrument = message instanceof MarketBidAskMessage ? ((MarketBidAskMessage) message).instrumentId
                : message instanceof BookDepthMessage ? ((BookDepthMessage) message).instrumentId
                : message instanceof MarketLastMessage ? ((MarketLastMessage) message).instrumentId : null;
        if (marketInstrument != null && marketFilter != null && !center.instrumentService.matches(marketInstrument, marketFilter)) {
            return;
        }
        events.add(() -> dispatch(message));
    }

    private void dispatch(Object message) {
        if (message instanceof Signal) {
            job.onSignal((Signal) message);
        } else if (message instanceof OrderMessage) {
            job.onOrder((OrderMessage) message);
        } else if (message instanceof TradeMessage) {
            job.onTrade((TradeMessage) message);
        } else if (message instanceof QuoteMessage) {
            job.onQuote((QuoteMessage) message);
        } else if (message instanceof RequestForQuoteMessage) {
            job.onRequestForQuote((RequestForQuoteMessage) message);
        } else if (message instanceof InstrumentMessage) {
            job.onInstrument((InstrumentMessage) message);
        } else if (message instanceof MarketBidAskMessage) {
            job.onMarketBidAsk((MarketBidAskMessage) message);
        } else if (message instanceof MarketLastMessage) {
            job.onMarketLast((MarketLastMessage) message);
        } else if (message instanceof BookDepthMessage) {
            job.onBookDepth((BookDepthMessage) message);
        }
    }

    /**
     * Ends the job once: end runs on the event thread after what is already queued, and the
     * thread then stops.
     */
    @Override
    public void stopJob(String reason) {
        if (stopping.compareAndSet(false, true)) {
            log("job stopped: " + reason);
            events.add(() -> job.end(this));
            events.add(FINISH);
        }
    }

    @Override
    public void failJob(String reason) {
        if (!stopping.get()) {
            log("job failed: " + reason);
        }
        stopJob(reason);
    }

    /**
     * Stops the job if it still runs, and waits until it has ended.
     */
    public void stop() throws InterruptedException {
        stopJob("stopped by the server");
        awaitStopped();
    }

    public void awaitStopped() throws InterruptedException {
        stopped.await();
    }

    public boolean awaitStopped(long millis) throws InterruptedException {
        return stopped.await(millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public String getVariable(String variable) {
        return variables.get(variable);
    }

    @Override
    public void log(String message) {
        synchronized (logLines) {
            logLines.add(message);
        }
        LOGGER.info(name + ": " + message);
    }

    public List<String> getLog() {
        synchronized (logLines) {
            return new ArrayList<String>(logLines);
        }
    }

    @Override
    public void addGrid(String gridName, String[] columns) {
        grids.put(gridName, new Grid(gridName, columns));
    }

    @Override
    public Grid getGrid(String gridName) {
        return grids.get(gridName);
    }

    public void printGrids(PrintStream out) {
        for (Grid grid : grids.values()) {
            grid.print(name, out);
        }
    }

    @Override
    public void signal(Signal signal) {
        center.publish(signal);
    }

    @Override
    public void subscribeToSignals() {
        subscriptions.add(Signal.class);
    }

    @Override
    public void subscribeToOrderMessages() {
        subscriptions.add(OrderMessage.class);
    }

    @Override
    public void subscribeToTradeMessages() {
        subscriptions.add(TradeMessage.class);
    }

    /**
     * The stand-in sends no quote messages: quotes never reach its market.
     */
    @Override
    public void subscribeToQuoteMessages() {
        subscriptions.add(QuoteMessage.class);
    }

    @Override
    public void subscribeToRequestForQuoteMessages() {
        subscriptions.add(RequestForQuoteMessage.class);
    }

    @Override
    public void subscribeToInstrumentMessages() {
        subscriptions.add(InstrumentMessage.class);
    }

    /**
     * The stand-in holds no auctions.
     */
    @Override
    public void subscribeToAuctionMessages() {
        subscriptions.add(Auction.class);
    }

    @Override
    public void subscribeToMarketBidAskMessages() {
        subscriptions.add(MarketBidAskMessage.class);
    }

    @Override
    public void subscribeToMarketLastMessages() {
        subscriptions.add(MarketLastMessage.class);
    }

    @Override
    public void subscribeToBookDepthMessages() {
        subscriptions.add(BookDepthMessage.class);
    }

    @Override
    public void filterMarketMessages(String expression) {
        marketFilter = expression;
    }

    /**
     * Nothing to filter: the stand-in sends no quote messages.
     */
    @Override
    public void filterOnlyExchangeQuotes(boolean onlyExchangeQuotes) {
    }

    @Override
    public IInstrumentService getInstrumentService() {
        return center.instrumentService;
    }

    @Override
    public IOrderService getOrderService() {
        return orderService;
    }

    @Override
    public IQuoteService getQuoteService() {
        return center.quoteService;
    }

    @Override
    public ITheoService getTheoService() {
        return center.theoService;
    }

    @Override
    public ITradeService getTradeService() {
        return center.tradeService;
    }

    @Override
    public IPositionService getPositionService() {
        return center.positionService;
    }

    @Override
    public IPlaybackService getPlaybackService() {
        return center.playbackService;
    }
}
