// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.exchange.IExchangeHub;
import com.brinovex.citylibrary.interfaces.IHealthCenter;
import com.brinovex.citylibrary.interfaces.hedgecenter.IHedgeCenter;
import com.brinovex.citylibrary.interfaces.instrumentcenter.IInstrumentCenter;
import com.brinovex.citylibrary.interfaces.ordercenter.IOrderCenter;
import com.brinovex.citylibrary.interfaces.quotingcenter.IQuotingCenter;
import com.brinovex.citylibrary.interfaces.targetcenter.ITargetCenter;
import com.brinovex.citylibrary.interfaces.theoreticalcenter.ITheoreticalCenter;
import com.brinovex.citylibrary.interfaces.tradecenter.ITradeCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.container.Container;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server: its centers and services, registered with RegistryCenter when it is built, and the
 * containers of the jobs it runs. Every change of orders, trades and missions is made under this
 * object's lock.
 */
public class FreewayCenter implements IFreewayCenter {
    public final InstrumentCenter instrumentCenter;
    public final Market market;
    public final HedgeCenter hedgeCenter;
    public final TargetCenter targetCenter;
    public final HealthCenter healthCenter = new HealthCenter();
    public final TheoreticalCenter theoreticalCenter = new TheoreticalCenter();
    public final ExchangeHub exchangeHub;
    public final InstrumentService instrumentService;
    public final OrderService orderService;
    public final QuoteService quoteService;
    public final PositionService positionService;
    public final TradeService tradeService;
    public final TheoService theoService = new TheoService();
    public final PlaybackService playbackService;
    private final List<Container> containers = new CopyOnWriteArrayList<Container>();

    public FreewayCenter(String instrumentsFile) throws IOException {
        instrumentCenter = new InstrumentCenter(instrumentsFile);
        market = new Market(this);
        hedgeCenter = new HedgeCenter(this);
        targetCenter = new TargetCenter(this);
        exchangeHub = new ExchangeHub(instrumentCenter);
        instrumentService = new InstrumentService(this);
        orderService = new OrderService(this, null);
        quoteService = new QuoteService(this);
        positionService = new PositionService(this);
        tradeService = new TradeService(this);
        playbackService = new PlaybackService(this);
        RegistryCenter.register(IFreewayCenter.class, this);
        RegistryCenter.register(IInstrumentCenter.class, instrumentCenter);
        RegistryCenter.register(IOrderCenter.class, market);
        RegistryCenter.register(ITradeCenter.class, market);
        RegistryCenter.register(IHedgeCenter.class, hedgeCenter);
        RegistryCenter.register(ITargetCenter.class, targetCenter);
        RegistryCenter.register(IHealthCenter.class, healthCenter);
        RegistryCenter.register(ITheoreticalCenter.class, theoreticalCenter);
        RegistryCenter.register(IQuotingCenter.class, quoteService);
        RegistryCenter.register(IExchangeHub.class, exchangeHub);
    }

    public void addContainer(Container container) {
        containers.add(container);
    }

    /**
     * Hands a message or signal to every container; each delivers what its job subscribed to.
     */
    public void publish(Object message) {
        for (Container container : containers) {
            container.deliver(message);
        }
    }

    /**
     * The start: {@code FreewayCenter INSTRUMENTS_FILE JOB_CLASS [name=value ...] [-- JOB_CLASS
     * [name=value ...] ...]}. Starts the jobs in the order given, each after the one before has
     * begun; when the last one has stopped, stops the others and prints every job's grids.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: FreewayCenter INSTRUMENTS_FILE JOB_CLASS [name=value ...] [-- JOB_CLASS [name=value ...] ...]");
            System.exit(2);
        }
        FreewayCenter center = new FreewayCenter(args[0]);
        List<Container> started = new ArrayList<Container>();
        for (int i = 1; i < args.length; i++) {
            String jobClass = args[i];
            Map<String, String> values = new LinkedHashMap<String, String>();
            while (i + 1 < args.length && !args[i + 1].equals("--")) {
                String[] pair = args[++i].split("=", 2);
                values.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            i++;
            AbstractJob job = (AbstractJob) Class.forName(jobClass).getDeclaredConstructor().newInstance();
            Container container = new Container(center);
            container.start(job, values);
            started.add(container);
        }
        started.get(started.size() - 1).awaitStopped();
        for (Container container : started) {
            container.stop();
        }
        for (Container container : started) {
            container.printGrids(System.out);
        }
    }
}
