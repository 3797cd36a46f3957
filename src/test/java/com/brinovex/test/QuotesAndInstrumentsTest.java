/*
 * Runs quoting, instrument-discovery and override jobs through Jobs.run and checks each method's
 * Result and Message in the RESULTS_GRID. Quoting covers quotes, RFQs, strategy creation and
 * leans. Helpers, Overrides, StrategyParents and Sparse check how the instrument getters pick
 * parent symbols and instruments from an instruments file, first by discovery in file order and
 * then with job variables passed as name=value strings. Missing kinds and unknown parents surface
 * as exceptions with fixed messages, which are asserted inside the jobs. Each center is built from
 * the default file, a resource file, or a file written into a temporary folder.
 */
package com.brinovex.test;

import com.brinovex.freeway.FreewayCenter;
import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.api.InstrumentDetails;
import com.brinovex.freeway.container.Grid;
import com.brinovex.test.conditions.AbstractCondition.Side;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class QuotesAndInstrumentsTest {

    public static class Quoting extends AbstractFreewayTest {
        public Quoting() {
            super(Quoting.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        @Test
        public void quotesAnInstrument() {
            quotes().startQuoting("TEST1");
            // Quotes a bid of 5 at 9.0 and an ask of 7 at 11.0.
            quotes().submit("TEST1", 5, 9.0, 7, 11.0);
            assertQuoteState("TEST1", 5, 9.0, 7, 11.0);
            // 9.0 is below 9.5 and 11.0 is above 10.5, so both checks hold.
            assertQuoteLowerThan("TEST1", Side.BID, 9.5);
            assertQuoteHigherThan("TEST1", Side.ASK, 10.5);
        }

        @Test
        public void receivesAnRFQ() {
            quotes().requestForQuote("TEST2", 1, "TEST");
            assertRFQReceived("TEST2");
        }

        @Test
        public void rfqOfAnotherSymbolFails() {
            quotes().requestForQuote("TEST2", 1, "TEST");
            // The only RFQ was for TEST2, so waiting for one on TEST1 fails.
            assertRFQReceived("TEST1");
        }

        @Test
        public void receivesANewInstrument() {
            instruments().createStrategy(legs("FUTAZ6", "FUTBZ6"), "spread");
            // Legs given in the other order still match, as the Success checked after the run
            // shows.
            assertNewInstrumentReceived(legs("FUTBZ6", "FUTAZ6"));
        }

        @Test
        public void newInstrumentOfOtherLegsFails() {
            instruments().createStrategy(legs("FUTAZ6", "FUTBZ6"), "spread");
            // FUTAH7 is not a leg of the created spread, so this check fails.
            assertNewInstrumentReceived(legs("FUTAZ6", "FUTAH7"));
        }

        @Test
        public void setsALean() {
            theos().setLean("TEST1", 0.25);
            assertEquals(0.25, theos().getLean("TEST1"), 0.0);
        }

        /**
         * Wraps each id in a LegDetails, keeping argument order.
         */
        private static List<InstrumentDetails.LegDetails> legs(String... ids) {
            List<InstrumentDetails.LegDetails> legs = new ArrayList<InstrumentDetails.LegDetails>();
            for (String id : ids) {
                legs.add(new InstrumentDetails.LegDetails(id));
            }
            return legs;
        }
    }

    /** Discovery on stubs/instruments.txt: parents in file order, the first instrument of each kind. */
    public static class Helpers extends AbstractFreewayTest {
        public Helpers() {
            super(Helpers.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        @Test
        public void findsInstrumentsOfEachKind() {
            // Takes the first instrument of each kind in file order; the plain strategy is
            // OPTA-OTHR1, separate from the covered and intercommodity spreads.
            assertEquals("FUTAZ6 OPTAZ6C100 IDXA EQA OPTA-OTHR1 FUTAZ6-FUTAH7 OPTA-CVRD1 OPTA-ICMDT1", String.join(" ",
                    getAnyFuture(), getAnyOption(), getAnyIndex(), getAnyEquity(), getAnyStrategy(),
                    getAnyFutureStrategy(), getAnyCoveredSpread(), getAnyIntercommoditySpread()));
            assertEquals("[OPTA-CVRD1, OPTA-ICMDT1, OPTA-OTHR1] [FUTAZ6-FUTAH7]", getAllStrategies() + " " + getAllFutureStrategies());
            assertEquals("[FUTAZ6, FUTAH7, FUTBZ6, FUTBH7, TEST1, TEST2]", getAllFutures().toString());
            assertEquals("[OPTAZ6C100, OPTAH7C100, OPTBZ6C200, OPTAZ6P100, OPTAH7P100, OPTBZ6P200]", getAllOptions().toString());
            // The file yields 20 symbols.
            assertEquals(20, getAllSymbols().size());
            // FUTAH7's option is OPTAH7C100, and OPTAH7P100's underlying is FUTAH7.
            assertEquals("OPTAH7C100 FUTAH7", getOptionFollowingUnderlying("FUTAH7") + " " + getUnderlying("OPTAH7P100"));
            assertEquals("[FUTBZ6]", instruments().getInstrumentIds(convertToExpression("FUTBZ6")).toString());
            assertEquals(3, getInstrumentId("FUTBZ6"));
        }

        @Test
        public void fillsParentSlotsOneAndTwo() {
            // Slots one and two hold the first two parents of each kind in file order.
            assertEquals("FUTA FUTB OPTA OPTB EQA EQB IDXA IDXB", String.join(" ",
                    getFutureParentSymbolOne(), getFutureParentSymbolTwo(), getOptionParentSymbolOne(), getOptionParentSymbolTwo(),
                    getEquityParentSymbolOne(), getEquityParentSymbolTwo(), getIndexParentSymbolOne(), getIndexParentSymbolTwo()));
            assertEquals("FUTBZ6 OPTBZ6C200 EQB IDXB OPTA-OTHR1 FUTAZ6-FUTAH7", String.join(" ", getFuture("FUTB"),
                    getOption("OPTB"), getEquity("EQB"), getIndex("IDXB"), getStrategy("OPTA"), getFutureStrategy("FUTA")));
        }

        @Test
        public void rejectsWrongKindUnknownAndNullParents() {
            assertEquals("Specified symbol is not a Future", assertThrows(IllegalArgumentException.class, () -> getFuture("OPTA")).getMessage());
            assertEquals("Specified symbol is not a Strategy", assertThrows(IllegalArgumentException.class, () -> getStrategy("FUTA")).getMessage());
            // An unknown parent and a null parent both raise IllegalArgumentException, but with
            // different messages.
            assertEquals("NOPE was not found in this system", assertThrows(IllegalArgumentException.class, () -> getOption("NOPE")).getMessage());
            assertEquals("ParentSymbol cannot be null", assertThrows(IllegalArgumentException.class, () -> getIndex(null)).getMessage());
            assertThrows(IllegalArgumentException.class, () -> getOptionFollowingUnderlying("EQA"));
            // Unlike the getters, this lookup returns -1 for an unknown symbol instead of
            // throwing.
            assertEquals(-1, getInstrumentId("NOPE"));
        }
    }

    /** Run with futureSymbolOne=TEST optionSymbolOne=OPTB anyOption=OPTAH7P100 anyEquity=NOPE. */
    public static class Overrides extends AbstractFreewayTest {
        public Overrides() {
            super(Overrides.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        @Test
        public void configuredSymbolsWinAndSlotTwoIsTheFallback() {
            // futureSymbolOne=TEST takes slot one, and the discovered first parent FUTA moves to
            // slot two; the same happens for OPTB and OPTA.
            assertEquals("TEST FUTA OPTB OPTA", String.join(" ", getFutureParentSymbolOne(), getFutureParentSymbolTwo(),
                    getOptionParentSymbolOne(), getOptionParentSymbolTwo()));
            // anyFuture follows the new slot one, TEST, to TEST1, while anyOption takes its
            // variable as given.
            assertEquals("TEST1 FUTAZ6-FUTAH7 OPTAH7P100", String.join(" ", getAnyFuture(), getAnyFutureStrategy(), getAnyOption()));
            assertEquals("OPTA-OTHR1 OPTA-CVRD1 OPTA-ICMDT1", String.join(" ", getAnyStrategy(), getAnyCoveredSpread(), getAnyIntercommoditySpread()));
            // anyEquity=NOPE names no equity, and the getter throws rather than falling back to
            // discovery.
            assertEquals("No Equity instrument found for parent symbols", assertThrows(IllegalStateException.class, this::getAnyEquity).getMessage());
        }
    }

    /** Run on src/test/resources/strategies.txt with optionSymbolOne=OPTB coveredStrategySymbol=OPTA intercommodityStrategySymbol=OPTA. */
    public static class StrategyParents extends AbstractFreewayTest {
        public StrategyParents() {
            super(StrategyParents.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        @Test
        public void strategyParentVariablesWin() {
            // Both spreads resolve under OPTA from their own variables, although option slot one
            // is OPTB.
            assertEquals("OPTA-CVRD1 OPTA-ICMDT1", getAnyCoveredSpread() + " " + getAnyIntercommoditySpread());
        }
    }

    /** Run on a file of TEST futures only. */
    public static class Sparse extends AbstractFreewayTest {
        public Sparse() {
            super(Sparse.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        @Test
        public void missingKindsAreReported() {
            // The only parent is TEST, so slot one is filled but slot two is not.
            assertEquals("TEST1", getAnyFuture());
            assertEquals("Future Symbol Two not set.  Make sure you have enough symbols configured",
                    assertThrows(IllegalStateException.class, this::getFutureParentSymbolTwo).getMessage());
            // The file holds no options at all.
            assertEquals("No Option parent symbols in system", assertThrows(IllegalStateException.class, this::getAnyOption).getMessage());
        }
    }

    /**
     * Gives each test a new temporary folder, removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Joins Result and Message; a successful row gives "Success " with an empty message, and a
     * null message prints as "null".
     */
    private static String result(Grid grid, String row) {
        return grid.get(row, "Result") + " " + grid.get(row, "Message");
    }

    @Test
    public void quotesRFQsNewInstrumentsAndLeans() throws Exception {
        FreewayCenter center = Jobs.center();
        Grid grid = Jobs.run(center, new Quoting()).getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals("Success ", result(grid, "Quoting.quotesAnInstrument"));
        assertEquals("Success ", result(grid, "Quoting.receivesAnRFQ"));
        assertEquals("Failure null", result(grid, "Quoting.rfqOfAnotherSymbolFails"));
        assertEquals("Success ", result(grid, "Quoting.receivesANewInstrument"));
        assertEquals("Failure null", result(grid, "Quoting.newInstrumentOfOtherLegsFails"));
        assertEquals("Success ", result(grid, "Quoting.setsALean"));
        // begin gives each option month a flat curve of its own
        assertEquals("[OPTAZ6, OPTAH7, OPTBZ6]", center.theoreticalCenter.curves.keySet().toString());
        // Each month's curve keeps that month's symbol.
        assertEquals("OPTAH7", center.theoreticalCenter.curves.get("OPTAH7").getInstrumentMonth().symbol);
    }

    @Test
    public void instrumentHelpersFollowTheInstruments() throws Exception {
        Grid grid = Jobs.run(Jobs.center(), new Helpers()).getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals("Success ", result(grid, "Helpers.findsInstrumentsOfEachKind"));
        assertEquals("Success ", result(grid, "Helpers.fillsParentSlotsOneAndTwo"));
        assertEquals("Success ", result(grid, "Helpers.rejectsWrongKindUnknownAndNullParents"));
    }

    @Test
    public void variablesOverrideDiscovery() throws Exception {
        // The variables are name=value strings, which Jobs.start splits at the first '='.
        Grid grid = Jobs.run(Jobs.center(), new Overrides(), "futureSymbolOne=TEST", "optionSymbolOne=OPTB",
                "anyOption=OPTAH7P100", "anyEquity=NOPE").getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals("Success ", result(grid, "Overrides.configuredSymbolsWinAndSlotTwoIsTheFallback"));
    }

    @Test
    public void strategyParentVariablesOverrideOptionSlotOne() throws Exception {
        // Builds the center on a resource file instead of the default one.
        Grid grid = Jobs.run(new FreewayCenter("src/test/resources/strategies.txt"), new StrategyParents(), "optionSymbolOne=OPTB",
                "coveredStrategySymbol=OPTA", "intercommodityStrategySymbol=OPTA").getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals("Success ", result(grid, "StrategyParents.strategyParentVariablesWin"));
    }

    @Test
    public void helpersReportMissingKinds() throws Exception {
        Path file = folder.newFile("instruments.txt").toPath();
        // Writes only two futures, TEST1 and TEST2, under the single parent TEST.
        Files.write(file, "TEST1 FUTURE TEST TEST\nTEST2 FUTURE TEST TEST\n".getBytes());
        Grid grid = Jobs.run(new FreewayCenter(file.toString()), new Sparse()).getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals("Success ", result(grid, "Sparse.missingKindsAreReported"));
    }
}
