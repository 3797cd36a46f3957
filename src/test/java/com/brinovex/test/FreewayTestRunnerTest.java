/*
 * Tests how AbstractFreewayTest runs a JUnit-style test class as a Freeway job, using the nested
 * classes as fixtures. The fixtures' lifecycle methods log markers. Each test then checks the
 * results grid, the log and the market left in the center. Together they pin down the order of
 * @BeforeClass, @Before, @Test, @After and @AfterClass, what a failure at each stage does, and the
 * TestFinished signal sent at the end.
 */
package com.brinovex.test;

import com.brinovex.freeway.FreewayCenter;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.api.messages.Signal;
import com.brinovex.freeway.container.Grid;
import com.brinovex.test.facades.FreewayTestContainer;
import com.brinovex.test.signals.TestFinished;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FreewayTestRunnerTest {

    /**
     * Fixture with one passing test, one failing test, and logged hooks for every lifecycle stage.
     */
    public static class PassAndFail extends AbstractFreewayTest {
        public PassAndFail() {
            super(PassAndFail.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        @BeforeClass
        public void beforeClass() {
            log("beforeClass ran");
        }

        @Before
        public void before() {
            log("before ran");
        }

        @After
        public void after() {
            log("after ran");
        }

        @AfterClass
        public void afterClass() {
            log("afterClass ran");
        }

        @Test
        public void passes() {
            makeMarket("TEST1", 9.0, 1, 11.0, 1);
            assertCurrentMarket("TEST1", 1, 9.0, 1, 11.0);
        }

        @Test
        public void fails() {
            Assert.fail("expected failure");
        }
    }

    /**
     * Stops itself when a TestFinished signal reaches it.
     */
    public static class FinishListener extends AbstractJob {
        @Override
        public void install(IJobSetup setup) {
        }

        @Override
        public void begin(IContainer container) {
            super.begin(container);
            // Subscribes after super.begin has stored the container, so later signals reach
            // onSignal.
            container.subscribeToSignals();
        }

        @Override
        public void onSignal(Signal signal) {
            // Other signals are ignored. The stop reason carries the signal's name, which is the
            // test class's simple name.
            if (signal instanceof TestFinished) {
                stopJob("TestFinished " + signal.name);
            }
        }
    }

    @Test
    public void runsATestClassAndRecordsEachResult() throws Exception {
        FreewayCenter center = Jobs.center();
        // Started before the test class runs, so it is already subscribed when TestFinished goes
        // out.
        FreewayTestContainer listener = Jobs.start(center, new FinishListener());
        // verbose=true is what puts the stack trace line, checked below, into the log.
        FreewayTestContainer container = Jobs.run(center, new PassAndFail(), "verbose=true");
        Grid grid = container.getGrid(AbstractFreewayTest.RESULTS_GRID);
        // One grid row per test method, keyed as ClassName.method, with Result and Message
        // columns.
        assertEquals(2, grid.size());
        assertEquals("Success", grid.get("PassAndFail.passes", "Result"));
        assertEquals("Failure", grid.get("PassAndFail.fails", "Result"));
        assertEquals("expected failure", grid.get("PassAndFail.fails", "Message"));
        List<String> log = container.getLog();
        assertTrue(log.contains("Failures: 1"));
        assertTrue(log.contains("  --  java.lang.AssertionError: expected failure"));
        // beforeClass runs once, while before and after each run twice, once around each of the
        // two tests.
        assertEquals(1, Collections.frequency(log, "beforeClass ran"));
        assertEquals(2, Collections.frequency(log, "before ran"));
        assertEquals(2, Collections.frequency(log, "after ran"));
        // afterClass is logged two lines before "Test Completed", so it runs after the last test.
        assertEquals("afterClass ran", log.get(log.indexOf("Test Completed") - 2));
        assertTrue(log.contains("job stopped: Finished Freeway Test,  PassAndFail "));
        // Waits up to 10000 ms for the listener to stop on the signal.
        assertTrue("TestFinished did not reach the other job", listener.awaitStopped(10000));
        assertTrue(listener.getLog().contains("job stopped: TestFinished PassAndFail"));
    }

    /**
     * Touches TEST1 in @Before, which then fails.
     */
    public static class BeforeFails extends AbstractFreewayTest {
        public BeforeFails() {
            super(BeforeFails.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        @Before
        public void before() {
            makeBidMarket("TEST1", 9.0, 2);
            // Thrown after TEST1's bid is made, so cleanup has a touched market to clear.
            throw new IllegalStateException("before failed");
        }

        @After
        public void after() {
            log("after ran");
        }

        @Test
        public void body() {
            log("body ran");
        }
    }

    @Test
    public void failingBeforeAbortsTheTestAndCleanupClearsTouchedMarketsUnlessTurnedOff() throws Exception {
        FreewayCenter center = Jobs.center();
        FreewayTestContainer container = Jobs.run(center, new BeforeFails());
        Grid grid = container.getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals("Failure", grid.get("BeforeFails.body", "Result"));
        assertEquals("before failed", grid.get("BeforeFails.body", "Message"));
        List<String> log = container.getLog();
        // A failed @Before aborts the test body, yet @After still runs, and the exception message
        // becomes the row's Message.
        assertTrue(log.contains("@Before method failed for test method, body...Test aborted"));
        assertFalse(log.contains("body ran"));
        assertTrue(log.contains("after ran"));
        // Without verbose=true, the stack trace line is left out.
        assertFalse("stack traces need verbose", log.contains("  --  java.lang.IllegalStateException: before failed"));
        // With cleanup on by default, the 9.0 bid made in before is cleared, so the bid reads 0.0.
        assertEquals(0.0, center.market.prices("TEST1").bid, 0.0);

        // A fresh center, so the second run starts from an untouched market.
        center = Jobs.center();
        container = Jobs.run(center, new BeforeFails(), "performCleanup=false");
        assertTrue(container.getLog().contains(" -- Skipping post-test cleanup"));
        // With performCleanup=false, the 9.0 bid stays on TEST1.
        assertEquals(9.0, center.market.prices("TEST1").bid, 0.0);
    }

    public static class BeforeClassFails extends AbstractFreewayTest {
        public BeforeClassFails() {
            super(BeforeClassFails.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        @BeforeClass
        public void beforeClass() {
            throw new IllegalStateException("beforeClass failed");
        }

        @AfterClass
        public void afterClass() {
            log("afterClass ran");
        }

        @Test
        public void body() {
            log("body ran");
        }
    }

    @Test
    public void failingBeforeClassSkipsTheTestsButRunsAfterClass() throws Exception {
        FreewayTestContainer container = Jobs.run(Jobs.center(), new BeforeClassFails());
        // No test runs, so the results grid stays empty, yet the @BeforeClass failure still counts
        // once in the failure total.
        assertEquals(0, container.getGrid(AbstractFreewayTest.RESULTS_GRID).size());
        List<String> log = container.getLog();
        assertTrue(log.contains(" @BeforeClass method failed for test, BeforeClassFails"));
        assertTrue(log.contains("Failures: 1"));
        assertTrue(log.contains("Successes: 0"));
        assertFalse(log.contains("body ran"));
        // afterClass still runs even though @BeforeClass failed.
        assertTrue(log.contains("afterClass ran"));
    }
}
