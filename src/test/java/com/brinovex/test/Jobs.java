package com.brinovex.test;

import com.brinovex.freeway.FreewayCenter;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.test.facades.FreewayTestContainer;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * Hosts jobs in FreewayTestContainers on a FreewayCenter of the stand-in's instruments, as a
 * caller embedding the framework does.
 */
public final class Jobs {

    private Jobs() {
    }

    public static FreewayCenter center() throws Exception {
        return new FreewayCenter("stubs/instruments.txt");
    }

    /**
     * Starts the job with the variables given as name=value.
     */
    public static FreewayTestContainer start(FreewayCenter center, AbstractJob job, String... variables) throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        for (String variable : variables) {
            String[] pair = variable.split("=", 2);
            values.put(pair[0], pair[1]);
        }
        FreewayTestContainer container = new FreewayTestContainer(center);
        container.start(job, values);
        return container;
    }

    /**
     * Runs a job that stops itself, and returns its container once it has stopped.
     */
    public static FreewayTestContainer run(FreewayCenter center, AbstractJob job, String... variables) throws Exception {
        FreewayTestContainer container = start(center, job, variables);
        assertTrue("the job did not stop", container.awaitStopped(60000));
        return container;
    }
}
