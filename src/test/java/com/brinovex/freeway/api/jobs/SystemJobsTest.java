/*
 * Tests the platform's system jobs, each against a fresh FreewayCenter from Jobs.center().
 * Jobs.start leaves a job running so the test can feed it orders and trades and then stop it.
 * Tests that use Jobs.run assert its effects straight after, with no waiting. The name=value
 * strings set the job's variables. The checks read the container's log, the files the job writes,
 * and the requests recorded by the center's exchange hub and health center.
 */
package com.brinovex.freeway.api.jobs;

import com.brinovex.citylibrary.instruments.ArtificialSymbol;
import com.brinovex.citylibrary.utilities.DateUtils;
import com.brinovex.freeway.FreewayCenter;
import com.brinovex.freeway.api.OrderRequest;
import com.brinovex.freeway.container.Container;
import com.brinovex.test.Jobs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SystemJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * True when any log line starts with the prefix. Used both to poll for output and to match
     * lines whose tail varies.
     */
    private static boolean logged(Container container, String start) {
        for (String line : container.getLog()) {
            if (line.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void marketOrderLoggerLogsItsInstrumentsOrdersTradesAndCountsEachTick() throws Exception {
        FreewayCenter center = Jobs.center();
        Container container = Jobs.start(center, new MarketOrderLogger(), "instruments=TEST", "orders=true", "trades=true");
        center.orderService.submit(OrderRequest.sell("TEST1", 5, 10.0));
        center.orderService.submit(OrderRequest.buy("TEST1", 2, 10.0));
        center.orderService.submit(OrderRequest.buy("FUTAZ6", 1, 100.0));
        center.tradeService.manualTrade("TEST1", 1, 10.0, com.brinovex.freeway.api.Order.Side.BUY, new Date(),
                null, null, null, null, null, null);
        // Polls up to 50 times at 100 ms, about five seconds, because the market last line arrives
        // asynchronously.
        for (int i = 0; i < 50 && !logged(container, "market last = "); i++) {
            Thread.sleep(100);
        }
        container.stop();
        // Matched by prefix, since this test does not fix the text after the opening parenthesis.
        assertTrue(logged(container, "market last = 1, top of book = 2 ("));
        assertTrue(logged(container, "order message 1, order is order 1 SELL 5 TEST1 @ 10.0 "));
        assertTrue(logged(container, "trade message 2 for order 2, trade is trade 2 BUY 2 TEST1 @ 10.0"));
        // Fails on any line naming FUTAZ6, which lies outside the instruments=TEST filter, and on
        // any exception text. "xception" matches both "Exception" and "exception".
        assertFalse(container.getLog().toString(), container.getLog().toString().matches(".*(FUTAZ6|xception).*"));
    }

    @Test
    public void marketRecorderRecordsItsInstrumentsUntilItEnds() throws Exception {
        FreewayCenter center = Jobs.center();
        String name = new File(folder.getRoot(), "ticks").getPath();
        Container container = Jobs.start(center, new MarketRecorder(), "filename=" + name, "instruments=TEST");
        center.orderService.submit(OrderRequest.buy("TEST2", 1, 9.0));
        center.orderService.submit(OrderRequest.buy("FUTAZ6", 1, 100.0));
        // Stopping before the 9.5 bid is what makes the file hold a single line. The later bid
        // must not be recorded.
        container.stop();
        center.orderService.submit(OrderRequest.buy("TEST2", 1, 9.5));
        // The file name is the filename variable, an underscore, and today's date in YYMMDD form.
        List<String> lines = Files.readAllLines(new File(name + "_" + DateUtils.toYYMMDD(new Date())).toPath());
        assertEquals(1, lines.size());
        // The tail is the Prices text followed by the Book text. The bid is 1 @ 9.0, the empty ask
        // reads 0.0 @ 0.0, and the book has one bid level.
        assertTrue(lines.get(0), lines.get(0).endsWith(" TEST2 1.0 @ 9.0 / 0.0 @ 0.0 | bid [1 @ 9.0] ask []"));
    }

    @Test
    public void refreshTradeLimitsRefreshesOnceAndStops() throws Exception {
        FreewayCenter center = Jobs.center();
        Container container = Jobs.run(center, new RefreshTradeLimits());
        // Exactly one refresh shows the job acted once and then stopped.
        assertEquals(1, center.healthCenter.refreshes);
        assertTrue(container.getLog().contains("refreshing trade limits"));
    }

    @Test
    public void resetExchangesReconnectsTheNamedExchangeOrEveryOne() throws Exception {
        FreewayCenter center = Jobs.center();
        Jobs.run(center, new ResetExchanges(), "exchange=SIM");
        assertEquals(Arrays.asList("disconnect SIM", "connect SIM"), center.exchangeHub.requests);
        // Lower-case "sim" does not match SIM, so the exchange name comparison is case-sensitive.
        Container unknown = Jobs.run(center, new ResetExchanges(), "exchange=sim");
        assertTrue(unknown.getLog().contains("The specified exchange name did not match any configured exchanges"));
        // Cleared so the next assertion sees only the requests from the run with no exchange
        // variable.
        center.exchangeHub.requests.clear();
        // With no exchange named, each exchange is disconnected and then reconnected in turn, TEST
        // before SIM.
        Jobs.run(center, new ResetExchanges());
        assertEquals(Arrays.asList("disconnect TEST", "connect TEST", "disconnect SIM", "connect SIM"),
                center.exchangeHub.requests);
    }

    @Test
    public void resetMarketDataFeedsResetsEveryExchange() throws Exception {
        FreewayCenter center = Jobs.center();
        Jobs.run(center, new ResetMarketDataFeeds());
        assertEquals(Arrays.asList("reset market data feeds TEST", "reset market data feeds SIM"),
                center.exchangeHub.requests);
    }

    @Test
    public void setupArtificialSymbolAddsThenUpdatesInPlace() throws Exception {
        FreewayCenter center = Jobs.center();
        Jobs.run(center, new SetupArtificialSymbol(), "artificial=X", "marketdata=FUTAZ6", "multiplier=0.5");
        // The second run names X with only a new multiplier. The asserts expect one symbol,
        // updated in place, whose marketDataSymbol is "" because this run omitted marketdata.
        Container update = Jobs.run(center, new SetupArtificialSymbol(), "artificial=X", "multiplier=2");
        // Copied into a list so the single symbol can be read by index.
        List<ArtificialSymbol> symbols = new ArrayList<ArtificialSymbol>(center.instrumentCenter.getArtificialSymbols());
        assertEquals(1, symbols.size());
        assertEquals("", symbols.get(0).marketDataSymbol);
        assertEquals(2.0, symbols.get(0).multiplier.doubleValue(), 0.0);
        assertTrue(logged(update, "updated artificial symbol X"));
    }
}
