package com.brinovex.test;

import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.container.Grid;
import com.brinovex.test.facades.FreewayTestContainer;

import org.junit.Assert;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FreewayTestRunnerTest {

    public static class PassAndFail extends AbstractFreewayTest {
        public PassAndFail() {
            super(PassAndFail.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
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

    @Test
    public void runsATestClassAndRecordsEachResult() throws Exception {
        FreewayTestContainer container = Jobs.run(Jobs.center(), new PassAndFail());
        Grid grid = container.getGrid(AbstractFreewayTest.RESULTS_GRID);
        assertEquals(2, grid.size());
        assertEquals("Success", grid.get("PassAndFail.passes", "Result"));
        assertEquals("Failure", grid.get("PassAndFail.fails", "Result"));
        assertEquals("expected failure", grid.get("PassAndFail.fails", "Message"));
        assertTrue(container.getLog().contains("Failures: 1"));
    }
}
