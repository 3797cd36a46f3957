/*
 * Runs production tests as a container job and gives them tools to drive the market and to assert
 * on what comes back. install registers the configuration variables and then calls the subclass's
 * configure. begin raises health-center trade limits and safety thresholds on each known
 * instrument, builds per-symbol instrument finders, sets flat volatility curves on option months,
 * subscribes to container messages, wraps the order, theo and quote services, and finally starts
 * the test runner on its own thread. Container callbacks feed the shared ConditionManager, and
 * each assert method blocks on it through waitForCondition. end stops the subway link, the
 * condition manager and the runner.
 */
package com.brinovex.test;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.TradeAccount;
import com.brinovex.citylibrary.VolatilityCurveUpdate;
import com.brinovex.citylibrary.constants.InstrumentType;
import com.brinovex.citylibrary.constants.Side;
import com.brinovex.citylibrary.constants.TickWorseLevelScope;
import com.brinovex.citylibrary.hedging.HedgeMission;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.instruments.InstrumentClass;
import com.brinovex.citylibrary.instruments.InstrumentMonth;
import com.brinovex.citylibrary.instruments.InstrumentSide;
import com.brinovex.citylibrary.interfaces.IHealthCenter;
import com.brinovex.citylibrary.interfaces.hedgecenter.IHedgeCenter;
import com.brinovex.citylibrary.interfaces.instrumentcenter.IInstrumentCenter;
import com.brinovex.citylibrary.interfaces.quotingcenter.IQuotingCenter;
import com.brinovex.citylibrary.interfaces.targetcenter.ITargetCenter;
import com.brinovex.citylibrary.interfaces.theoreticalcenter.ITheoreticalCenter;
import com.brinovex.citylibrary.interfaces.tradecenter.ITradeCenter;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.citylibrary.safety.SafetyThresholds;
import com.brinovex.citylibrary.safety.TickWorseLevel;
import com.brinovex.citylibrary.safety.TickWorseLevelsWrapper;
import com.brinovex.citylibrary.safety.TickWorseThresholds;
import com.brinovex.citylibrary.settings.theoretical.AbstractVolatilityCurve;
import com.brinovex.citylibrary.settings.theoretical.TwoSidedVolatilityCurve;
import com.brinovex.citylibrary.targets.Mission;
import com.brinovex.citylibrary.trades.TradeRemovalRequest;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.api.Book;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.api.InstrumentDetails;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.OrderRequest;
import com.brinovex.freeway.api.Position;
import com.brinovex.freeway.api.helpers.Pricing;
import com.brinovex.freeway.api.messages.InstrumentMessage;
import com.brinovex.freeway.api.messages.OrderMessage;
import com.brinovex.freeway.api.messages.QuoteMessage;
import com.brinovex.freeway.api.messages.RequestForQuoteMessage;
import com.brinovex.freeway.api.messages.Signal;
import com.brinovex.freeway.api.services.IOrderService;
import com.brinovex.freeway.api.services.IQuoteService;
import com.brinovex.freeway.api.services.ITheoService;
import com.brinovex.freeway.container.OrderOptions;
import com.brinovex.test.conditions.AbstractCondition;
import com.brinovex.test.conditions.ArbitorDecisionCondition;
import com.brinovex.test.conditions.BookCondition;
import com.brinovex.test.conditions.BookLengthCondition;
import com.brinovex.test.conditions.BookLevelCondition;
import com.brinovex.test.conditions.ConditionManager;
import com.brinovex.test.conditions.HedgeOrderExistsCondition;
import com.brinovex.test.conditions.InstrumentCondition;
import com.brinovex.test.conditions.MarketCondition;
import com.brinovex.test.conditions.NoTargetMissionCondition;
import com.brinovex.test.conditions.OrderCompleteCondition;
import com.brinovex.test.conditions.OrderPropertiesCondition;
import com.brinovex.test.conditions.OrderStatusCondition;
import com.brinovex.test.conditions.PositionCondition;
import com.brinovex.test.conditions.QuoteCondition;
import com.brinovex.test.conditions.QuoteQuantityCondition;
import com.brinovex.test.conditions.RFQCondition;
import com.brinovex.test.conditions.SubwayMessageCondition;
import com.brinovex.test.conditions.TargetOrderExistsCondition;
import com.brinovex.test.conditions.TargetTotalQuantityCondition;
import com.brinovex.test.conditions.TotalModifyEventCondition;
import com.brinovex.test.conditions.TradeExistsCondition;
import com.brinovex.test.facades.FreewayTestOrderService;
import com.brinovex.test.facades.FreewayTestQuoteService;
import com.brinovex.test.facades.FreewayTestTheoService;
import com.brinovex.test.facades.HedgeMissionDetails;
import com.brinovex.test.facades.HedgingService;
import com.brinovex.test.facades.SafetySettings;
import com.brinovex.test.facades.TargetMissionDetails;
import com.brinovex.test.facades.TargetService;
import com.brinovex.test.interfaces.IAssertionHandler;
import com.brinovex.test.interfaces.IHedgingService;
import com.brinovex.test.interfaces.IInstrumentHelper;
import com.brinovex.test.interfaces.ISubwayConnection;
import com.brinovex.test.interfaces.ISubwayListener;
import com.brinovex.test.interfaces.ITargetService;
import com.brinovex.test.interfaces.ITestUtilities;
import com.brinovex.test.runner.FreewayTestRunner;
import com.brinovex.test.runner.TestListener;
import com.brinovex.test.signals.InternalOrderSignals;
import com.brinovex.test.signals.InternalTheoSignals;
import com.brinovex.test.subway.SubwayConnectorFactory;
import com.brinovex.test.subway.SubwayMessageParser;
import com.brinovex.test.subway.messages.APIMessage;
import com.brinovex.test.subway.messages.OrderStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.Assert;

/**
 * The AbstractFreewayTest is a framework of tools for writing Production Tests.
 * Implement the "configure" method to add any configuration specific to your
 * test class and then call any other test methods in the body of your own test methods.
 */
public abstract class AbstractFreewayTest extends AbstractJob implements ISubwayListener, IInstrumentHelper, IAssertionHandler, ITestUtilities{

    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway");
    /**
     * Name of the results grid that begin adds to the container, with the columns TestClass, Test,
     * Result and Message.
     */
    public static final String RESULTS_GRID = "testResults";

    /**
     * Shared hub of the class: every container callback is passed to it, and every assertion waits
     * on it. It is created in the constructor, so it exists before begin subscribes to any
     * messages.
     */
    protected final ConditionManager conditionManager;
    /**
     * Created in begin and told to shut down in end.
     */
    private FreewayTestRunner runner;
    private Thread testThread;
    /**
     * Set by end before the socket is closed, so the APIThread can tell an expected close from a
     * real failure. It is volatile because the APIThread reads it from another thread.
     */
    private volatile boolean shutdown = false;

    /**
     * Handed to the FreewayTestRunner in begin, together with this job and the container.
     */
    private final Class testDefinition;
    private IInstrumentCenter instrumentCenter;
    private IQuotingCenter quotingCenter;
    private ITradeCenter tradeCenter;
    private IHealthCenter healthCenter;
    private ITheoreticalCenter theoCenter;

    /**
     * Stays null when subway-enabled is false or the connection attempt fails, which is why end
     * checks it before closing.
     */
    private Socket sock;


    /**
     * Only created when subway-enabled is true. Methods that fall back to it, such as
     * submitSubwayMessage(String) and assertSubwayMessage(String), depend on that flag.
     */
    private ISubwayConnection defaultSubwayConnection;

    /**
     * Maps each parent symbol seen in begin to its finder. getFuture, getOption and the other
     * per-parent lookups can only resolve symbols that are in this map.
     */
    private Map<String, InstrumentFinder> finderCache = new HashMap<String, InstrumentFinder>();
    /**
     * Each kind has a One and a Two slot. A slot is set from its configuration variable when that
     * variable is non-empty; otherwise begin fills it with the first or second matching symbol it
     * scans.
     */
    private InstrumentFinder futureSymbolOne;
    private InstrumentFinder futureSymbolTwo;
    private InstrumentFinder optionSymbolOne;
    private InstrumentFinder optionSymbolTwo;
    private InstrumentFinder equitySymbolOne;
    private InstrumentFinder equitySymbolTwo;
    private InstrumentFinder indexSymbolOne;
    private InstrumentFinder indexSymbolTwo;
    /**
     * Filled only from configuration. When set, these are preferred over optionSymbolOne for the
     * covered and intercommodity spread lookups.
     */
    private InstrumentFinder coveredStrategy;
    private InstrumentFinder intercommodityStrategy;
    private IQuoteService quoteService;



    /**
     * Called as the last step of install, so a subclass can add its own variables or override the
     * defaults set just before.
     */
    protected abstract void configure(IJobSetup setup);


    /**
     * The test definition class is stored as given and only used when begin creates the runner.
     */
    public AbstractFreewayTest(Class testDefinition){
        this.conditionManager = new ConditionManager();
        this.testDefinition = testDefinition;
    }


    /**
     * Declares every variable this class reads later through getBooleanVar and getStringVar. A
     * variable read but not declared here would have no default.
     */
    public void install(IJobSetup setup) {
        // verbose is passed to the TestListener created in begin.
        setup.addVariable("verbose",     "Enable verbose test output",    "boolean",        "false");
        setup.addVariable("performCleanup",   "Perform cleanup after tests",    "boolean",        "true");
        setup.addVariable("publish", "Publish and Persist Results", "boolean", "false");

        // An empty symbol variable means begin auto-picks the first and second parent of that kind
        // from the downloaded symbols.
        setup.addVariable("futureSymbolOne", "Parent Symbol One for Futures", "string", "");
        setup.addVariable("futureSymbolTwo", "Parent Symbol Two for Futures", "string", "");
        setup.addVariable("optionSymbolOne", "Parent Symbol One for Options", "string", "");
        setup.addVariable("optionSymbolTwo", "Parent Symbol Two for Options", "string", "");
        setup.addVariable("indexSymbolOne", "Parent Symbol One for Indexes", "string", "");
        setup.addVariable("indexSymbolTwo", "Parent Symbol Two for Indexes", "string", "");
        setup.addVariable("equitySymbolOne", "Parent Symbol One for Equities", "string", "");
        setup.addVariable("equitySymbolTwo", "Parent Symbol Two for Equities", "string", "");
        setup.addVariable("coveredStrategySymbol", "Parent Symbol for Covered Strategy", "string", "");
        setup.addVariable("intercommodityStrategySymbol", "Parent Symbol for Intercommodity Strategy", "string", "");
        // When one of these instrument variables is non-empty, the matching getAny method resolves
        // it through instruments().getInstrumentId instead of asking a finder.
        setup.addVariable("anyFuture", "Return Instrument for getAnyFuture", "instruments", "");
        setup.addVariable("anyOption", "Return Instrument for getAnyOption", "instruments", "");
        setup.addVariable("anyIndex", "Return Instrument for getAnyIndex", "instruments", "");
        setup.addVariable("anyEquity", "Return Instrument for getAnyEquity", "instruments", "");
        setup.addVariable("anyStrategy", "Return Instrument for getAnyStrategy", "instruments", "");
        setup.addVariable("anyFutureStrategy", "Return Instrument for getAnyFutureStrategy", "instruments", "");
        setup.addVariable("anyCoveredStrategy", "Return Instrument for getAnyCoveredStrategy", "instruments", "");
        setup.addVariable("anyIntercommodityStrategy", "Return Instrument for getAnyIntercommodityStrategy", "instruments", "");

        //setup HealthCenter initial values to make testing easier.
        setup.setVariable("testmode", "false");
        setup.setVariable("limits", "ordersPerSec=100000;openOrders=100000;tradesPerSec=100000;crossTicks=99999");
        // This option string is parsed in begin into one OrderOptions object, which the hedging
        // and target services share.
        setup.setVariable("orderoptions", "trader=support;account=DEFAULT;exchange=TEST;routeTo=NONE;autoHedge=");

        //add subway related config
        setup.addVariable("subway-enabled", "Enable Subway","boolean","false");
        setup.addVariable("subway-host", "Subway api host","string","localhost");
        // The port is kept as a string and parsed with Integer.parseInt in begin, so a non-numeric
        // value makes begin throw NumberFormatException when subway is enabled.
        setup.addVariable("subway-port", "Subway api port","string","9031");
        setup.addVariable("subway-user", "Subway api user","string","OCAPI");
        setup.addVariable("subway-pass", "Subway api password","string","changeme");

        // Runs after all defaults are in place, so values the subclass sets win.
        configure(setup);
    }

    /**
     * super.begin runs first, before any container-backed helper such as getBooleanVar or
     * instruments() is used. The runner thread is started at the very end, after every field it
     * may touch has been assigned.
     */
    public void begin(final IContainer container) {
        super.begin(container);

        if (getBooleanVar("subway-enabled")){
            // The default connection and the listener socket below both use the same host and
            // port, but they are separate connections.
            defaultSubwayConnection = SubwayConnectorFactory.createSubwayConnection(getStringVar("subway-host"),Integer.parseInt(getStringVar("subway-port")));
            // The API listener reads the same server on its own socket. A failure to connect is
            // logged, and begin goes on without it.
            try {
                sock = new Socket(getStringVar("subway-host"), Integer.parseInt(getStringVar("subway-port")));
                APIThread apiThread = new APIThread(sock);
                apiThread.addListener(this);
                apiThread.start();
            } catch (IOException e) {
                log("Exception: " + e);
            }
        }
        // Both test symbols are started before the registry lookups and the symbol scans that
        // follow.
        instruments().startSymbol("TEST1");
        instruments().startSymbol("TEST2");

        // define the grid
        container.addGrid(RESULTS_GRID, new String[]{
                "TestClass",
                "Test",
                "Result",
                "Message"});

        // These registry lookups must come before the loops below, which use instrumentCenter,
        // theoCenter and healthCenter.
        instrumentCenter = RegistryCenter.get(IInstrumentCenter.class);
        theoCenter = RegistryCenter.get(ITheoreticalCenter.class);
        quotingCenter = RegistryCenter.get(IQuotingCenter.class);
        hedgeCenter = RegistryCenter.get(IHedgeCenter.class);
        healthCenter  = RegistryCenter.get(IHealthCenter.class);
        tradeCenter = RegistryCenter.get(ITradeCenter.class);
        targetCenter = RegistryCenter.get(ITargetCenter.class);

        // The instrument center fills this list with every symbol it knows.
        List<String> symbolList = new ArrayList<String>();
        instrumentCenter.getSymbols(symbolList);

        //set HealthCenter Trading limits to something that won't conflict with tests
        for(String symbol : symbolList){
            List<InstrumentClass> classList = new ArrayList<InstrumentClass>();
            instrumentCenter.getInstrumentClasses(symbol, classList);
            for (InstrumentClass instrumentClass : classList){
                // Each of the seven limits is set to 10000 for every instrument class under every
                // symbol. The private setTradeLimits wraps the two delta limits and the settlement
                // deviation in Decimal.
                setTradeLimits(instrumentClass, 10000,10000,10000,10000,10000,10000,10000);
            }
        }

        //set TW safety values to something that won't conflict with tests
        List<Instrument> allInstruments = new ArrayList();
        // Snapshot of all instruments, used so that each one gets relaxed safety settings.
        instrumentCenter.getInstrumentSnapshot(allInstruments);
        // Every value in all four groups is 200.00, so whichever array a side reads gets the same
        // numbers.
        SafetySettings safeties = new SafetySettings (
                new SafetySettings.TickWorseSettings(200.00, 200.00, 200.00, 200.00, 200.00, 200.00, 200.00, 200.00),
                new SafetySettings.UnderlyingMovingSettings(200.00, 200.00, 200.00, 200.00, 200.00, 200.00, 200.00, 200.00),
                new SafetySettings.TradeBackoutSettings(200.00, 200.00, 200.00, 200.00, 200.00, 200.00, 200.00, 200.00),
                new SafetySettings.CrossedMarketSettings(200.00, 200.00, 200.00, 200.00, 200.00, 200.00, 200.00, 200.00)
        );
        // Both sides are set at level 0. Because the symbols come from the snapshot, the not-found
        // IllegalArgumentException in setSafetySettings is not expected here.
        for (Instrument instrument : allInstruments){
            setSafetySettings(instrument.idSymbol, AbstractCondition.Side.ASK, 0, safeties);
            setSafetySettings(instrument.idSymbol, AbstractCondition.Side.BID, 0, safeties);
        }

        //Finder setup.  So we can return meaningful results for getters
        Collection<String> symbols = instrumentCenter.downloadedSymbols();
        if (symbols.isEmpty()){
            instrumentCenter.getSymbols(symbols);
        }

        // A configured symbol takes its slot now. An empty variable leaves the slot null so the
        // scan below can fill it.
        futureSymbolOne = getStringVar("futureSymbolOne").isEmpty() ? null : new InstrumentFinder(getStringVar("futureSymbolOne"), instrumentCenter);
        futureSymbolTwo = getStringVar("futureSymbolTwo").isEmpty() ? null : new InstrumentFinder(getStringVar("futureSymbolTwo"),instrumentCenter);
        optionSymbolOne = getStringVar("optionSymbolOne").isEmpty() ? null : new InstrumentFinder(getStringVar("optionSymbolOne"), instrumentCenter);
        optionSymbolTwo = getStringVar("optionSymbolTwo").isEmpty() ? null : new InstrumentFinder(getStringVar("optionSymbolTwo"), instrumentCenter);
        equitySymbolOne = getStringVar("equitySymbolOne").isEmpty() ? null : new InstrumentFinder(getStringVar("equitySymbolOne"), instrumentCenter);
        equitySymbolTwo = getStringVar("equitySymbolTwo").isEmpty() ? null : new InstrumentFinder(getStringVar("equitySymbolTwo"), instrumentCenter);
        indexSymbolOne = getStringVar("indexSymbolOne").isEmpty() ? null : new InstrumentFinder(getStringVar("indexSymbolOne"), instrumentCenter);
        indexSymbolTwo = getStringVar("indexSymbolTwo").isEmpty() ? null : new InstrumentFinder(getStringVar("indexSymbolTwo"), instrumentCenter);
        coveredStrategy = getStringVar("coveredStrategySymbol").isEmpty() ? null : new InstrumentFinder(getStringVar("coveredStrategySymbol"), instrumentCenter);
        intercommodityStrategy = getStringVar("intercommodityStrategySymbol").isEmpty() ? null : new InstrumentFinder(getStringVar("intercommodityStrategySymbol"), instrumentCenter);

        // For each symbol, a finder is cached, and it fills slot One of its kind if One is empty,
        // otherwise slot Two. The else-if keeps one finder out of both slots. Example: futures A
        // then C, nothing configured, gives One=A and Two=C. If One was configured, the first
        // future scanned goes into Two.
        for (String symbol : symbols){
            InstrumentFinder finder = new InstrumentFinder(symbol, instrumentCenter);
            finderCache.put(symbol, finder);
            if (futureSymbolOne==null && finder.isFuture()){
                futureSymbolOne = finder;
            }else if (futureSymbolTwo==null && finder.isFuture()){
                futureSymbolTwo = finder;
            }
            if (optionSymbolOne==null && finder.isOption()){
                optionSymbolOne = finder;
            }else if (optionSymbolTwo==null && finder.isOption()){
                optionSymbolTwo= finder;
            }
            if (equitySymbolOne==null && finder.isEquity()){
                equitySymbolOne = finder;
            }else if (equitySymbolTwo==null && finder.isEquity()){
                equitySymbolTwo= finder;
            }
            if (indexSymbolOne==null && finder.isIndex()){
                indexSymbolOne = finder;
            }else if (indexSymbolTwo==null && finder.isIndex()){
                indexSymbolTwo= finder;
            }
            // Each month of an option parent gets its own flat curve object, because
            // setInstrumentMonth binds a curve to one month.
            if (finder.isOption()){
                List<InstrumentMonth> months = new ArrayList<InstrumentMonth>();
                instrumentCenter.getInstrumentMonths(symbol, months);
                for (InstrumentMonth month : months){
                    AbstractVolatilityCurve flatSkew = TwoSidedVolatilityCurve.flatCurve(0.0, 1.5);
                    flatSkew.setInstrumentMonth(month);
                    theoCenter.updateVolatilityCurve(new VolatilityCurveUpdate(month, flatSkew));
                }
            }
        }


        // pulse us on order messages, quote messages and instruments
        container.subscribeToOrderMessages();
        container.subscribeToQuoteMessages();
        container.subscribeToRequestForQuoteMessages();
        container.subscribeToInstrumentMessages();
        container.subscribeToAuctionMessages();

        // and when interesting events happen
        container.subscribeToSignals();

        // setup our own quote filter
        container.filterOnlyExchangeQuotes(true);

        //override the Order service with our Public Test one
        theoService = new FreewayTestTheoService(container.getTheoService(), container);
        orderService = new FreewayTestOrderService(container.getOrderService(), container);
        quoteService = new FreewayTestQuoteService(container.getQuoteService(), container);

        // Parsed from the orderoptions variable set in install, and shared by both services.
        OrderOptions options = new OrderOptions(getStringVar("orderoptions"));
        hedgingService = new HedgingService(conditionManager, options);
        targetService = new TargetService(conditionManager, options);

        // verbose controls the listener's output. The runner receives this job as well, so the
        // tests it runs can call the helpers below.
        TestListener listener = new TestListener(container, getBooleanVar("verbose"));
        runner = new FreewayTestRunner(this, testDefinition, container, listener);
        testThread = new Thread(runner);
        testThread.start();
    }

    /**
     * An inner, non-static class, so it can read the outer shutdown flag and call the outer log.
     */
    class APIThread extends Thread{
        final BufferedReader reader;

        /**
         * begin adds its only listener before calling start, so the list does not change while run
         * iterates over it.
         */
        List<ISubwayListener> listeners = new ArrayList<ISubwayListener>();

        /**
         * Throws IOException if the socket's input stream cannot be obtained. begin catches this
         * with the connect failure and logs it.
         */
        public APIThread(Socket socket) throws IOException{
            this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        }

        public void addListener(ISubwayListener listener){
            listeners.add(listener);
        }

        public void run(){
            try {
                String line;
                // Each line read becomes one APIMessage (an OrderStatus line is parsed into an
                // OrderStatus), delivered to the listeners in registration order on this thread.
                // The loop ends when the stream ends.
                while ((line=reader.readLine()) != null){
                    APIMessage parsed = line.startsWith(OrderStatus.class.getSimpleName() + " ") ? SubwayMessageParser.parseApiMessage(line) : null;
                    // When the OrderStatus parser returns null, the raw line is still delivered as
                    // a plain APIMessage, so no line is dropped.
                    APIMessage message = parsed != null ? parsed : new APIMessage(line);
                    for (ISubwayListener listener : listeners){
                        listener.onApiMessage(message);
                    }
                }
            } catch (IOException e) {
                // Closing the socket in end makes readLine throw. The shutdown flag keeps that
                // expected exception out of the log.
                if(!shutdown) log("Exception: " + e);
            }
        }

    }

    /**
     * Subway resources are released first, then the condition manager is stopped, then the runner
     * is told to shut down.
     */
    public void end(final IContainer container) {


        if (getBooleanVar("subway-enabled")){
            // The default connection and the API listener exist only when subway-enabled is true, so
            // they are stopped under the same check. Closing the socket ends the APIThread.
            defaultSubwayConnection.destroy();
            shutdown = true;
            try {
                if (sock != null) sock.close();
            } catch (IOException e) {
                log("Exception: " + e);
            }
        }


        // Stopping the manager ends any waits that are still in progress before the runner is
        // flagged.
        conditionManager.stop();
        runner.setShutdown(true);

    }



    //----- The order api will be replaced with a special deferred proxy to allow certain aspects of the order service to be tested.
    private IOrderService orderService;
    /**
     * Returns the FreewayTestOrderService wrapper installed in begin, which is null until begin
     * has run.
     */
    protected IOrderService orders() {
        return orderService;
    }

    // override the theo service from spinner, so that asynch operation can be tested using queues
    private ITheoService theoService;
    protected ITheoService theos() {
        return theoService;
    }

    /**
     * Returns the FreewayTestQuoteService wrapper created in begin.
     */
    protected IQuoteService quotes() {
        return quoteService;
    }

    //-----Individual Service Implementations for Hedging and Targets
    private IHedgingService hedgingService;
    private ITargetService targetService;
    /**
     * Looked up from the RegistryCenter in begin and used to snapshot and remove missions.
     */
    private IHedgeCenter hedgeCenter;
    private ITargetCenter targetCenter;

    /**
     * The conditionManager sees every signal first, internal ones included. The internal order and
     * theo signals are then carried out through the container's own services via super, and each
     * reply is added to the signal's queue for the caller that sent it.
     */
    public void onSignal(Signal signal) {
        conditionManager.onSignal(signal);

        //place the order on this thread via proxy so we have access to the container for asserts
        if (signal instanceof InternalOrderSignals.NewOrderSignal){
            InternalOrderSignals.NewOrderSignal newOrderSignal = ((InternalOrderSignals.NewOrderSignal)signal);
            // The new order id is the reply.
            long id = super.orders().submit(newOrderSignal.request);
            newOrderSignal.queue.add(id);
        }else if (signal instanceof InternalOrderSignals.ModifyOrderSignal){
            InternalOrderSignals.ModifyOrderSignal modifySignal = ((InternalOrderSignals.ModifyOrderSignal)signal);
            boolean modified = super.orders().modify(modifySignal.orderId, modifySignal.quantity, modifySignal.price);
            // The condition manager records a modify only when it was accepted.
            if (modified) conditionManager.onModify(modifySignal.orderId);
            modifySignal.queue.add(modified);
        }else if (signal instanceof InternalOrderSignals.CancelOrderSignal){
            InternalOrderSignals.CancelOrderSignal cancelSignal = ((InternalOrderSignals.CancelOrderSignal)signal);
            super.orders().cancel(cancelSignal.orderId);
            // Cancel always replies true, whatever cancel did.
            cancelSignal.queue.add(true);
        }else if (signal instanceof InternalTheoSignals.SetLeanSignal){
            InternalTheoSignals.SetLeanSignal leanSignal = ((InternalTheoSignals.SetLeanSignal)signal);
            super.theos().setLean(leanSignal.idSymbol, leanSignal.lean);
            leanSignal.queue.add(true);
        }
    }

    /**
     * Each request for quote is recorded so assertRFQReceived can wait for one.
     */
    public void onRequestForQuote(RequestForQuoteMessage msg) {

        conditionManager.onRFQ(msg);

    }

    /**
     * Quote messages are subscribed to in begin but ignored here.
     */
    public void onQuote(QuoteMessage message) {
    }

    @Override
    public void onInstrument(InstrumentMessage msg) {
        conditionManager.onInstrument(msg);
    }

    public void onOrder(OrderMessage msg) {
        conditionManager.onOrder(msg);
    }

    /**
     * Every subway API line is logged. Messages whose class is exactly OrderStatus are logged a
     * second time, and subclasses do not match the equals check.
     */
    public void onApiMessage(APIMessage message) {
        log("APIMessage " + message);

        if (message.getClass().equals(OrderStatus.class)){
            log("OrderStatus " + message);

        }
    }

    @Override
    public String getAnyFuture(){
        if (futureSymbolOne == null){
            throw new IllegalStateException("No Futures parent symbols in system");
        }
        String anyFuture = getStringVar("anyFuture").isEmpty() ? futureSymbolOne.getFuture() : instruments().getInstrumentId(getStringVar("anyFuture"));
        if (anyFuture == null){
            throw new IllegalStateException("No Future instrument found for parent symbols");
        }
        return anyFuture;
    }

    @Override
    public String getAnyOption() {
        if (optionSymbolOne==null){
            throw new IllegalStateException("No Option parent symbols in system");
        }
        String anyOption = getStringVar("anyOption").isEmpty() ? optionSymbolOne.getOption() : instruments().getInstrumentId(getStringVar("anyOption"));
        if (anyOption == null){
            throw new IllegalStateException("No Option instrument found for parent symbols");
        }
        return anyOption;
    }

    @Override
    public String getAnyIndex() {
        if (indexSymbolOne==null){
            throw new IllegalStateException("No Index parent symbols in system");
        }
        String anyIndex = getStringVar("anyIndex").isEmpty() ? indexSymbolOne.getIndex() : instruments().getInstrumentId(getStringVar("anyIndex"));
        if (anyIndex == null){
            throw new IllegalStateException("No Index instrument found for parent symbols");
        }
        return anyIndex;
    }

    @Override
    public String getAnyEquity() {
        if (equitySymbolOne==null){
            throw new IllegalStateException("No Equity parent symbols in system");
        }
        String anyEquity = getStringVar("anyEquity").isEmpty() ? equitySymbolOne.getEquity() : instruments().getInstrumentId(getStringVar("anyEquity"));
        if (anyEquity == null){
            throw new IllegalStateException("No Equity instrument found for parent symbols");
        }
        return anyEquity;
    }

    @Override
    public String getAnyStrategy() {
        if (optionSymbolOne==null){
            throw new IllegalStateException("No potential strategy parent symbols in system");
        }
        String anyStrategy = getStringVar("anyStrategy").isEmpty() ? optionSymbolOne.getStrategy() : instruments().getInstrumentId(getStringVar("anyStrategy"));
        anyStrategy = anyStrategy == null && optionSymbolTwo != null ? optionSymbolTwo.getStrategy() : anyStrategy;
        if (anyStrategy == null){
            throw new IllegalStateException("No Strategy instrument found for parent symbols");
        }
        return anyStrategy;
    }

    @Override
    public String getAnyFutureStrategy() {
        if (futureSymbolOne==null){
            throw new IllegalStateException("No potential future strategy parent symbols in system");
        }
        String anyFutureStrategy = getStringVar("anyFutureStrategy").isEmpty() ? futureSymbolOne.getFutureStrategy() : instruments().getInstrumentId(getStringVar("anyFutureStrategy"));
        anyFutureStrategy = anyFutureStrategy == null && futureSymbolTwo != null ? futureSymbolTwo.getFutureStrategy() : anyFutureStrategy;
        if (anyFutureStrategy == null){
            throw new IllegalStateException("No FutureStrategy instrument found for parent symbol");
        }
        return anyFutureStrategy;
    }

    /**
     * Lookup order: the configured anyIntercommodityStrategy; otherwise the configured
     * intercommodity finder, or optionSymbolOne when none is set; then optionSymbolTwo if the
     * result is still null.
     */
    public String getAnyIntercommoditySpread() {
        if (optionSymbolOne==null){
            throw new IllegalStateException("No potential intercommodity strategy parent symbols in system");
        }
        String anyIntercommodityStrategy = getStringVar("anyIntercommodityStrategy").isEmpty() ? (intercommodityStrategy != null ? intercommodityStrategy : optionSymbolOne).getIntercommodityStrategy() : instruments().getInstrumentId(getStringVar("anyIntercommodityStrategy"));
        anyIntercommodityStrategy = anyIntercommodityStrategy == null && optionSymbolTwo != null ? optionSymbolTwo.getIntercommodityStrategy() : anyIntercommodityStrategy;
        if (anyIntercommodityStrategy == null){
            throw new IllegalStateException("No Intercommodity Strategy instrument found for parent symbols");
        }
        return anyIntercommodityStrategy;
    }


    /**
     * Same order as getAnyIntercommoditySpread, with the coveredStrategy finder and
     * anyCoveredStrategy variable.
     */
    public String getAnyCoveredSpread() {
        if (optionSymbolOne==null){
            throw new IllegalStateException("No potential covered strategy parent symbols in system");
        }
        String anyCoveredStrategy = getStringVar("anyCoveredStrategy").isEmpty() ? (coveredStrategy != null ? coveredStrategy : optionSymbolOne).getCoveredStrategy() : instruments().getInstrumentId(getStringVar("anyCoveredStrategy"));
        anyCoveredStrategy = anyCoveredStrategy == null && optionSymbolTwo != null ? optionSymbolTwo.getCoveredStrategy() : anyCoveredStrategy;
        if (anyCoveredStrategy == null){
            throw new IllegalStateException("No Covered Strategy instrument found for parent symbols");
        }
        return anyCoveredStrategy;
    }

    /**
     * Scans a new instrument snapshot on every call, so later instruments are included.
     */
    public List<String> getAllFutures() {
        return findSymbolsForType(InstrumentType.FUTURE);
    }

    /**
     * All CALL ids come first, then all PUT ids. Each type takes its own snapshot.
     */
    public List<String> getAllOptions() {
        return findSymbolsForTypes(new InstrumentType[]{InstrumentType.CALL, InstrumentType.PUT});
    }

    public List<String> getAllFutureStrategies() {
        return findSymbolsForType(InstrumentType.FSTRATEGY);
    }

    public List<String> getAllStrategies() {
        return findSymbolsForType(InstrumentType.STRATEGY);
    }

    /**
     * Returns the idSymbol of every instrument in a new snapshot, unfiltered.
     */
    public List<String> getAllSymbols(){
        List<String> symbols = new ArrayList<String>();
        List<Instrument> allInstruments = new ArrayList<Instrument>();
        instrumentCenter.getInstrumentSnapshot(allInstruments);
        for (Instrument instrument : allInstruments){
            symbols.add(instrument.idSymbol);
        }
        return symbols;
    }

    /**
     * Matches the instrument type exactly, so with a 3-future, 2-call snapshot asking for FUTURE
     * returns 3 ids.
     */
    private List<String> findSymbolsForType(InstrumentType type) {
        List<String> symbols = new ArrayList<String>();
        List<Instrument> allInstruments = new ArrayList<Instrument>();
        instrumentCenter.getInstrumentSnapshot(allInstruments);
        for (Instrument instrument : allInstruments){
            if (instrument.getInstrumentType() == type){
                symbols.add(instrument.idSymbol);
            }
        }
        return symbols;
    }

    private List<String> findSymbolsForTypes(InstrumentType[] types) {
        List<String> symbols = new ArrayList<String>();
        for (InstrumentType type : types){
            symbols.addAll(findSymbolsForType(type));
        }
        return symbols;
    }

    /**
     * These parent-symbol getters throw IllegalStateException when begin found and configured
     * nothing for that slot.
     */
    public String getFutureParentSymbolOne() {
        if (futureSymbolOne == null){
            throw new IllegalStateException("Future Symbol One not set.  Make sure you have enough symbols configured");
        }
        return futureSymbolOne.getSymbol();
    }

    public String getFutureParentSymbolTwo() {
        if (futureSymbolTwo == null){
            throw new IllegalStateException("Future Symbol Two not set.  Make sure you have enough symbols configured");
        }
        return futureSymbolTwo.getSymbol();
    }

    public String getOptionParentSymbolOne() {
        if (optionSymbolOne == null){
            throw new IllegalStateException("Option Symbol One not set.  Make sure you have enough symbols configured");
        }
        return optionSymbolOne.getSymbol();
    }

    public String getOptionParentSymbolTwo() {
        if (optionSymbolTwo == null){
            throw new IllegalStateException("Option Symbol Two not set.  Make sure you have enough symbols configured");
        }
        return optionSymbolTwo.getSymbol();
    }

    public String getEquityParentSymbolOne() {
        if (equitySymbolOne == null){
            throw new IllegalStateException("Equity Symbol one not set.  Make sure you have enough symbols configured");
        }
        return equitySymbolOne.getSymbol();
    }

    public String getEquityParentSymbolTwo() {
        if (equitySymbolTwo == null){
            throw new IllegalStateException("Equity Symbol two not set.  Make sure you have enough symbols configured");
        }
        return equitySymbolTwo.getSymbol();
    }

    public String getIndexParentSymbolOne() {
        if (indexSymbolOne == null){
            throw new IllegalStateException("Index Symbol one not set.  Make sure you have enough symbols configured");
        }
        return indexSymbolOne.getSymbol();
    }

    public String getIndexParentSymbolTwo() {
        if (indexSymbolTwo == null){
            throw new IllegalStateException("Index Symbol two not set.  Make sure you have enough symbols configured");
        }
        return indexSymbolTwo.getSymbol();
    }

    /**
     * The parent must be in finderCache and must be of the right kind. Otherwise
     * IllegalArgumentException is thrown before the finder is asked.
     */
    public String getFuture(String parentSymbol){
        InstrumentFinder finder = getInstrumentFinder(parentSymbol);
        if (!finder.isFuture()){
            throw new IllegalArgumentException("Specified symbol is not a Future");
        }
        return finder.getFuture();
    }

    public String getIndex(String parentSymbol){
        InstrumentFinder finder = getInstrumentFinder(parentSymbol);
        if (!finder.isIndex()){
            throw new IllegalArgumentException("Specified symbol is not an Index");
        }
        return finder.getIndex();
    }

    public String getEquity(String parentSymbol){
        InstrumentFinder finder = getInstrumentFinder(parentSymbol);
        if (!finder.isEquity()){
            throw new IllegalArgumentException("Specified symbol is not an Equity");
        }
        return finder.getEquity();
    }

    public String getOption(String parentSymbol){
        InstrumentFinder finder = getInstrumentFinder(parentSymbol);
        if (!finder.isOption()){
            throw new IllegalArgumentException("Specified symbol is not an Option");
        }
        return finder.getOption();
    }

    public String getStrategy(String parentSymbol){
        InstrumentFinder finder = getInstrumentFinder(parentSymbol);
        if (!finder.isStrategy()){
            throw new IllegalArgumentException("Specified symbol is not a Strategy");
        }
        return finder.getStrategy();
    }

    public String getFutureStrategy(String parentSymbol){
        InstrumentFinder finder = getInstrumentFinder(parentSymbol);
        if (!finder.isFutureStrategy()){
            throw new IllegalArgumentException("Specified symbol is not a FutureStrategy");
        }
        return finder.getFutureStrategy();
    }

    /**
     * Returns the first instrument the instrument center lists for that underlying, with no check
     * of its type. An empty list throws IllegalArgumentException.
     */
    public String getOptionFollowingUnderlying(String idSymbol){
        List<Instrument> instruments = new ArrayList<Instrument>();
        Instrument underlying = instrumentCenter.getInstrumentFromIdSymbol(idSymbol);
        instrumentCenter.getInstrumentsPerUnderlying(underlying, instruments);
        if (!instruments.isEmpty()){
            return instruments.get(0).idSymbol;
        }
        throw new IllegalArgumentException("Specified underlying is not followed by any instruments");
    }

    /**
     * Reads underlyingId from the container's instrument details for the given id.
     */
    public String getUnderlying(String idSymbol){
        InstrumentDetails details = instruments().getInstrumentDetails(idSymbol);
        return details.underlyingId;
    }

    /**
     * Appends six semicolons, so "ABC" becomes "ABC;;;;;;".
     */
    @Override
    public String convertToExpression(String idSymbol){
        return idSymbol + ";;;;;;";
    }

    /**
     * Throws IllegalArgumentException both for a null parent and for a parent not cached in begin.
     */
    private InstrumentFinder getInstrumentFinder(String parentSymbol) {
        if (parentSymbol == null){
            throw new IllegalArgumentException("ParentSymbol cannot be null");
        }

        InstrumentFinder finder = finderCache.get(parentSymbol);
        if (finder == null){
            throw new IllegalArgumentException(parentSymbol + " was not found in this system");
        }
        return finder;
    }

    public IOrderService getOrderService(){
        return this.orders();
    }

    /**
     * Blocks in waitForCondition and fails the test with the message when it returns false.
     * MarketCondition takes price before quantity, the reverse of this method's parameters.
     */
    @Override
    public void assertCurrentMarket(String idSymbol, AbstractCondition.Side side, int quantity, double price) {
        MarketCondition condition = new MarketCondition(idSymbol, side, price, quantity, conditionManager);
        Assert.assertTrue(idSymbol + ", price for " + side + " was not " + price +" @ " + quantity, this.conditionManager.waitForCondition(condition));
    }

    /**
     * Bid is checked first, then ask, and each side waits on its own.
     */
    @Override
    public void assertCurrentMarket(String idSymbol, int bidQuantity, double bidPrice, int askQuantity, double askPrice) {
        assertCurrentMarket(idSymbol, AbstractCondition.Side.BID, bidQuantity, bidPrice);
        assertCurrentMarket(idSymbol, AbstractCondition.Side.ASK, askQuantity, askPrice);
    }

    /**
     * Each assert below builds one condition over the shared conditionManager and fails when
     * waitForCondition returns false.
     */
    @Override
    public void assertBook(String idSymbol, Book book) {
        BookCondition condition = new BookCondition(idSymbol, book, conditionManager);
        Assert.assertTrue(idSymbol + ", book did not match",this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertBookLevel(String idSymbol, AbstractCondition.Side side, double priceLevel, int quantity) {
        BookLevelCondition condition = new BookLevelCondition(idSymbol, side, priceLevel, quantity, conditionManager);
        Assert.assertTrue(idSymbol + ", book level did not match", this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertBookLevelCount(String idSymbol, AbstractCondition.Side side, int numberOfLevels) {
        BookLengthCondition condition = new BookLengthCondition(idSymbol, side, numberOfLevels, conditionManager);
        Assert.assertTrue(idSymbol + ", book length did not match", this.conditionManager.waitForCondition(condition));
    }

    /**
     * isDayPosition is passed through to the condition, which decides which position figure is
     * compared.
     */
    @Override
    public void assertPosition(String idSymbol, int quantity, boolean isDayPosition) {
        PositionCondition condition = new PositionCondition(idSymbol, quantity, isDayPosition,conditionManager);
        Assert.assertTrue(idSymbol + ", position did not match " + quantity, this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertOrderStatus(long orderId, Order.Status status) {
        OrderStatusCondition condition = new OrderStatusCondition(orderId, status, conditionManager);
        Assert.assertTrue(orderId + ", order Status was not equal to " + status.name(),this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertOrderComplete(long orderId) {
        OrderCompleteCondition condition = new OrderCompleteCondition(orderId, conditionManager);
        Assert.assertTrue(orderId + ", order was not complete", this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertHedgeOrderExists(HedgeMissionDetails details) {
        HedgeOrderExistsCondition condition = new HedgeOrderExistsCondition(details,conditionManager);
        Assert.assertTrue("Matching hedge order not found", this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertTargetOrderExists(TargetMissionDetails details){
        TargetOrderExistsCondition condition = new TargetOrderExistsCondition(details, conditionManager);
        Assert.assertTrue("Matching TargetMission order not found", this.conditionManager.waitForCondition(condition));
    }

    public void assertTotalTargetQuantity(int quantity){
        TargetTotalQuantityCondition condition = new TargetTotalQuantityCondition(quantity, conditionManager);
        Assert.assertTrue("Specified quantity did not match total quantity", this.conditionManager.waitForCondition(condition));
    }

    public void assertTotalModifyEvents(long orderId, int quantity){
        TotalModifyEventCondition condition = new TotalModifyEventCondition(orderId, quantity, conditionManager);
        Assert.assertTrue(orderId + ", order was not modified " + quantity + " times", this.conditionManager.waitForCondition(condition));
    }

    public void assertNoTargetMissions(){
        NoTargetMissionCondition condition = new NoTargetMissionCondition(conditionManager);
        Assert.assertTrue("Target mission list was not empty", this.conditionManager.waitForCondition(condition));
    }

    /**
     * Unlike the other assertions, this one does not wait. It checks the current target-order list
     * once.
     */
    public void assertNoTargetOrders(){
        List<Long> targetOrders = conditionManager.getAllTargetOrders();
        Assert.assertTrue(targetOrders.isEmpty());
    }

    /**
     * Status, quantity and price are all handed to one condition. The quantity and price wrappers
     * below pass sentinel values for the field they do not check.
     */
    public void assertOrderProperties(long orderId, Order.Status status, int quantity, double price) {
        OrderPropertiesCondition condition = new OrderPropertiesCondition(orderId, status, quantity, price, conditionManager);
        Assert.assertTrue(orderId + ", order properties did not match", this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertOrderQuantity(long orderId, int quantity) {
        // Double.MIN_NORMAL (the condition's "don't check" price) goes in the price slot. Every
        // quantity-only assertion here passes this value, and every price-only assertion passes
        // Integer.MIN_VALUE for quantity, so changing one of these values means changing all of
        // them.
        assertOrderProperties(orderId, Order.Status.NEW, quantity, Double.MIN_NORMAL);
    }

    @Override
    public void assertOrderPrice(long orderId, double price) {
        // Integer.MIN_VALUE fills the quantity slot, so only status and price are compared.
        assertOrderProperties(orderId, Order.Status.NEW,  Integer.MIN_VALUE, price);
    }

    @Override
    public void assertOrderBookedQuantity(long orderId, int quantity) {
        assertOrderProperties(orderId, Order.Status.BOOKED, quantity, Double.MIN_NORMAL);
    }

    @Override
    public void assertOrderBookedPrice(long orderId, double price) {
        assertOrderProperties(orderId, Order.Status.BOOKED,  Integer.MIN_VALUE, price);
    }

    @Override
    public void assertFilledQuantity(long orderId, int quantity) {
        assertOrderProperties(orderId, Order.Status.FILLED, quantity, Double.MIN_NORMAL);
    }

    @Override
    public void assertFilledPrice(long orderId, double price) {
        assertOrderProperties(orderId, Order.Status.FILLED, Integer.MIN_VALUE, price);
    }

    /**
     * Fails with no message when no request for quote arrives for the symbol.
     */
    @Override
    public void assertRFQReceived(String idSymbol) {
        RFQCondition condition = new RFQCondition(idSymbol, conditionManager);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertNewInstrumentReceived(Collection<InstrumentDetails.LegDetails> legs) {
        InstrumentCondition condition = new InstrumentCondition(legs, conditionManager);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertMarketIsEmpty(String idSymbol) {
        // Both sides are expected as quantity 0 at price 0.0.
        assertCurrentMarket(idSymbol, 0, 0.0, 0, 0.0);
    }

    @Override
    public void assertQuoteHigherThan(String idSymbol, AbstractCondition.Side side, double price) {
        // The three quote comparisons differ only in the Comparison value handed to
        // QuoteCondition.
        QuoteCondition condition = new QuoteCondition(idSymbol, side, AbstractCondition.Comparison.GREATER_THAN, price, conditionManager);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertQuoteLowerThan(String idSymbol, AbstractCondition.Side side, double price) {
        QuoteCondition condition = new QuoteCondition(idSymbol, side, AbstractCondition.Comparison.LESS_THAN, price, conditionManager);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertQuoteEqualTo(String idSymbol, AbstractCondition.Side side, double price) {
        QuoteCondition condition = new QuoteCondition(idSymbol, side, AbstractCondition.Comparison.EQUAL, price, conditionManager);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertQuoteQuantity(String idSymbol, int bidQuantity, int askQuantity) {
        // QuoteQuantityCondition takes ask before bid, the reverse of this method's parameters.
        QuoteQuantityCondition condition = new QuoteQuantityCondition(idSymbol, askQuantity, bidQuantity, conditionManager);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertQuoteState(String idSymbol, int bidQuantity, double bidPrice, int askQuantity, double askPrice) {
        // Ask price, then bid price, then both quantities are waited for in turn. The first one
        // that fails stops the rest.
        assertQuoteEqualTo(idSymbol, AbstractCondition.Side.ASK, askPrice);
        assertQuoteEqualTo(idSymbol, AbstractCondition.Side.BID, bidPrice);
        assertQuoteQuantity(idSymbol, bidQuantity, askQuantity);
    }

    @Override
    public void assertTradeExistsFromTradeId(long tradeId) {
        TradeExistsCondition condition = new TradeExistsCondition(AbstractCondition.IDType.TRADE, tradeId, conditionManager);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertTradeExistsFromOrderId(long orderId) {
        TradeExistsCondition condition = new TradeExistsCondition(AbstractCondition.IDType.ORDER, orderId, conditionManager);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    @Override
    public void assertArbitorSignalReceived() {
        ArbitorDecisionCondition condition = new ArbitorDecisionCondition(conditionManager);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    public void assertSubwayMessage(ISubwayConnection conn, String expectedMessage){
        // The condition is built on the connection rather than the conditionManager, but the wait
        // still goes through the manager.
        SubwayMessageCondition condition = new SubwayMessageCondition(conn, expectedMessage);
        Assert.assertTrue(this.conditionManager.waitForCondition(condition));
    }

    public void assertSubwayMessage(String expectedMessage){
        // Uses the default connection, which is only created when subway is enabled.
        assertSubwayMessage(defaultSubwayConnection, expectedMessage);
    }
    
    @Override
    public void makeAskMarket(String idSymbol, double price, int quantity) {
        // Submits a priced sell and waits until it is BOOKED, so the level is resting when the
        // method returns.
        long orderId = orders().submit(OrderRequest.sell(idSymbol, quantity, price));
        assertOrderStatus(orderId, Order.Status.BOOKED);
    }

    @Override
    public void makeBidMarket(String idSymbol, double price, int quantity) {
        long orderId = orders().submit(OrderRequest.buy(idSymbol, quantity, price));
        assertOrderStatus(orderId, Order.Status.BOOKED);
    }

    @Override
    public void makeMarket(String idSymbol, double bidPrice, int bidQuantity, double askPrice, int askQuantity){
        // Ask is booked first, then bid, each waited for before the next.
        makeAskMarket(idSymbol, askPrice, askQuantity);
        makeBidMarket(idSymbol, bidPrice, bidQuantity);
    }

    @Override
    public long manualTrade(String idSymbol, int quantity, double price){
        // The sign of quantity picks the side: -5 becomes SELL 5, and 0 becomes SELL 0. The trade
        // time is now.
        Order.Side side = quantity>0 ? Order.Side.BUY : Order.Side.SELL;
        return super.trades().manualTrade(idSymbol, Math.abs(quantity), price, side, new Date(), null, null, null, null, null, null);
    }

    /**
     * Clears the market first, which asserts it is empty. It then submits every ask and bid level
     * without waiting for them to book.
     */
    public void makeBook(String idSymbol, Book book){
        clearMarket(idSymbol);
        for (Book.BookEntry entry : book.ask){
            orders().submit(OrderRequest.sell(idSymbol, entry.quantity, entry.price));
        }
        for (Book.BookEntry entry : book.bid){
            orders().submit(OrderRequest.buy(idSymbol, entry.quantity, entry.price));
        }
    }

    /**
     * Limits are applied to the whole instrument class of idSymbol, so every instrument in that
     * class is affected.
     */
    public void setTradeLimits(String idSymbol, int orderSizeLimit, int quoteSizeLimit, int sessionPositionLimit, int sessionDeltaPositionLimit, int totalPositionLimit, int totalDeltaPositionLimit, int maxDeviationFromSettle){
        Instrument instrument = instrumentCenter.getInstrumentFromIdSymbol(idSymbol);
        InstrumentClass instrumentClass = instrument.instrumentClass;
        this.setTradeLimits(instrumentClass, orderSizeLimit, quoteSizeLimit, sessionPositionLimit, sessionDeltaPositionLimit, totalPositionLimit, totalDeltaPositionLimit, maxDeviationFromSettle);
    }

    @Override
    public void setTickWorseSettings(String idSymbol, AbstractCondition.Side side, int currentLevel, SafetySettings.TickWorseSettings settings) {
        Instrument instrument = instrumentCenter.getInstrumentFromIdSymbol(idSymbol);
        if(instrument != null){
            // mapToInternalSide rejects any side other than BID or ASK before the level arrays are
            // read.
            InstrumentSide instrumentSide = new InstrumentSide(instrument, mapToInternalSide(side));
            double[] levelValues = side == AbstractCondition.Side.ASK ? settings.askLevels : settings.bidLevels;
            TickWorseLevelsWrapper levels = new TickWorseLevelsWrapper(convertDoublesToDecimals(levelValues));
            TickWorseLevel tickWorse = new TickWorseLevel(currentLevel, levels, TickWorseLevelScope.CONTRACT_SIDE);
            healthCenter.setTickWorseLevel(instrumentSide, tickWorse);
        } else {
            throw new IllegalArgumentException("Could not find Instrument for specified idSymbol");
        }
    }

    @Override
    public void setSafetySettings(String idSymbol, AbstractCondition.Side side, int currentLevel, SafetySettings settings) {
        // The tick-worse part runs first and throws for an unknown idSymbol, before the second
        // lookup.
        setTickWorseSettings(idSymbol, side, currentLevel, settings.tickWorseSettings);
        Instrument instrument = instrumentCenter.getInstrumentFromIdSymbol(idSymbol);
        if(instrument != null){
            InstrumentSide instrumentSide = new InstrumentSide(instrument, mapToInternalSide(side));
            // Each threshold group uses the array for the same side, converted to Decimal by
            // getLevelsForSide.
            SafetyThresholds underlyingMovementThresholds = new SafetyThresholds(getLevelsForSide(settings.underlyingMovementSettings, side));
            SafetyThresholds tradeBackoutThresholds = new SafetyThresholds(getLevelsForSide(settings.tradeBackoutSettings, side));
            SafetyThresholds crossedMarketThresholds = new SafetyThresholds(getLevelsForSide(settings.crossedMarketSettings, side));
            TickWorseThresholds thresholds = new TickWorseThresholds(crossedMarketThresholds, underlyingMovementThresholds, tradeBackoutThresholds, new Decimal(1L));
            healthCenter.setTickWorseThresholds(instrumentSide, thresholds);
        } else {
            throw new IllegalArgumentException("Could not find Instrument for specified idSymbol");
        }
    }

    public void deleteManualTrade(long tradeId){
        // Removes the trade by id through the trade center.
        tradeCenter.removeTrade(new TradeRemovalRequest(tradeId));
    }

    /**
     * Always targets TradeAccount.DEFAULT. The three delta and deviation limits are converted to
     * Decimal, and the rest are passed as ints.
     */
    private void setTradeLimits(InstrumentClass instrumentClass, int orderSizeLimit, int quoteSizeLimit, int sessionPositionLimit, int sessionDeltaPositionLimit, int totalPositionLimit, int totalDeltaPositionLimit, int maxDeviationFromSettlement){
        healthCenter.refreshTradeLimits(instrumentClass, TradeAccount.DEFAULT, orderSizeLimit, quoteSizeLimit, sessionPositionLimit, new Decimal(sessionDeltaPositionLimit), totalPositionLimit, new Decimal(totalDeltaPositionLimit), new Decimal(maxDeviationFromSettlement));
    }

    @Override
    public double getNTicksPrice(String idSymbol, int ticks) {
        Instrument instrument = instrumentCenter.getInstrumentFromIdSymbol(idSymbol);
        double priceInc = instrument.minPriceIncrement;
        double currentPrice = priceInc;
        for (int i = 0; i < ticks-1; i++){
            if (instrument.isVariableTick){
                priceInc = instrument.variableTickSizeTable.getMinPriceIncrement(new Decimal(currentPrice));
            }
            // Each step is snapped to a valid price, so double rounding left over from the
            // additions neither reaches callers nor puts a band floor's price below its band.
            currentPrice = Pricing.findClosestPrice(idSymbol, currentPrice + priceInc);
        }
        return Pricing.findClosestPrice(idSymbol, currentPrice);
    }

    
   /**
    * Both sides are removed, and then the method waits until the market is empty.
    */
   public void clearMarket(String idSymbol){
        clearAsk(idSymbol);
        clearBid(idSymbol);
        assertMarketIsEmpty(idSymbol);
    }

    /**
     * Each ask level in the book snapshot is answered with an unpriced buy of the same quantity.
     * Levels added after the snapshot are not touched.
     */
    public void clearAsk(String idSymbol){
        Book book = instruments().getBook(idSymbol);
        for (Book.BookEntry entry : book.ask){
           orders().submit(OrderRequest.buy(idSymbol, entry.quantity));
        }
    }

    /**
     * The mirror of clearAsk: each bid level gets an unpriced sell of its quantity.
     */
    public void clearBid(String idSymbol){
        Book book = instruments().getBook(idSymbol);
        for (Book.BookEntry entry : book.bid){
            orders().submit(OrderRequest.sell(idSymbol, entry.quantity));
        }
    }

    @Override
    public void clearPositions(){
        Collection<Position> positions = positions().getPositions();
        for (Position position : positions){
            manualTrade(position.instrumentId, position.dayTrade*-1, Pricing.findClosestPrice(position.instrumentId, 100.0));
        }
    }

    /**
     * Missions are copied into a local list first, so removals do not change the collection being
     * iterated.
     */
    public void clearHedgeMissions(){
        Collection<HedgeMission> missions = new ArrayList<HedgeMission>();
        hedgeCenter.getHedgeMissionSnapshot(missions);
        for (HedgeMission mission : missions){
            hedgeCenter.removeHedgeMission(mission);
        }
    }

    /**
     * Same snapshot-then-remove pattern as clearHedgeMissions, for target missions.
     */
    public void clearTargetMissions(){
        Collection<Mission> missions = new ArrayList<Mission>();
        targetCenter.getMissionSnapshot(missions);
        for (Mission mission : missions){
            targetCenter.removeMission(mission);
        }
    }

    /**
     * These reset the state kept in the conditionManager, so later assertions do not match earlier
     * events.
     */
    public void clearSignals(){
        conditionManager.clearSignals();
    }

    public void clearOrderState(){
        conditionManager.clearOrderState();
    }
    
   
    //delegating methods
    protected IHedgingService hedge(){
        return hedgingService;
    }

    protected ITargetService target(){
        return targetService;
    }

    //subway messaging methods.

    public void logonDefaultSubway(){
        submitSubwayMessage("LogOn " + getStringVar("subway-user") + " " + getStringVar("subway-pass"));
    }

    /**
     * This method will submit a message to the default subway connection
     * @param message
     */
    public void submitSubwayMessage(String message){
        submitSubwayMessage(defaultSubwayConnection, message);
    }

    /**
     * An IOException from sending is turned into an assertion failure, so the test fails instead
     * of throwing.
     */
    public void submitSubwayMessage(ISubwayConnection conn, String message){
        try {
            conn.sendMessage(message);
        } catch (IOException e) {
            Assert.fail("An Exception was thrown sending the message: '"+message+"' Exception: " + e.getMessage());
        }
    }

    /**
     * Returns -1 when the idSymbol is unknown.
     */
    public long getInstrumentId(String idSymbol){
        Instrument instrument = instrumentCenter.getInstrumentFromIdSymbol(idSymbol);
        if (instrument != null){
            return instrument.getInstrumentId();
        }
        return -1;
    }

    /**
     * Only BID and ASK map to the internal side. Any other value throws IllegalArgumentException.
     */
    private Side mapToInternalSide(AbstractCondition.Side side){
        switch (side){
            case ASK:
                return Side.ASK;
            case BID:
                return Side.BID;
            default:
                throw new IllegalArgumentException("Side should be of type BID or ASK");
        }
    }

    private Decimal[] getLevelsForSide(SafetySettings.ThresholdSettings thresholdSettings, AbstractCondition.Side side){
        // Picks the ask or bid threshold array to match the side.
        double[] levelValues = side == AbstractCondition.Side.ASK ? thresholdSettings.askThresholdLevels : thresholdSettings.bidThresholdLevels;
        return convertDoublesToDecimals(levelValues);
    }

    /**
     * Keeps length and order, so an empty array gives an empty result.
     */
    public Decimal[] convertDoublesToDecimals(double[] doubleArray){
        Decimal[] decimalArray = new Decimal[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++){
            decimalArray[i] = new Decimal(doubleArray[i]);
        }
        return decimalArray;
    }
}
