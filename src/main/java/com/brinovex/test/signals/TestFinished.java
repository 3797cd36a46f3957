package com.brinovex.test.signals;

import com.brinovex.freeway.api.messages.Signal;

/**
 * Signalled when a Freeway test class has run all its tests; the name is the class's simple name.
 */
public class TestFinished extends Signal {

    public TestFinished(String testName) {
        super(testName);
    }
}
