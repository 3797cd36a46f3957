/*
 * Logs JUnit events to the container and keeps a failure count that FreewayTestRunner reads for
 * its summary. Only testFailure changes state; the other overrides just log or defer to
 * RunListener. With verbose set, a failure also logs the cause's toString and stack trace.
 */
package com.brinovex.test.runner;

import com.brinovex.freeway.api.IContainer;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

public class TestListener extends RunListener {

	/**
	 * Never reset, so one listener shared across several runs accumulates failures from all of
	 * them.
	 */
	private int failures = 0;
	private final IContainer container;
	private final boolean verbose;

	public TestListener(IContainer container, boolean verbose) {
		this.container = container;
		this.verbose = verbose;
	}

	@Override
	public void testStarted(Description description) throws Exception {
		super.testStarted(description);
		container.log("Test Started  -  " + description);
	}

	@Override
	public void testFinished(Description description) throws Exception {
		super.testFinished(description);
		container.log("Test Finished  -  " + description);
	}

	@Override
	public void testAssumptionFailure(Failure failure) {
		super.testAssumptionFailure(failure);
		container.log("Test Assumption Failure  -  " + failure.getMessage());
	}


	@Override
	public void testFailure(Failure failure) throws Exception {
		super.testFailure(failure);
		failures++;
		// failures is already incremented here; for an InvocationTargetException getCause is the
		// test's own throwable, but an exception with no cause makes e.getMessage throw
		// NullPointerException, which FreewayTestRunner.handleFailure catches and logs.
		final Throwable e = failure.getException().getCause();
		container.log("  -- Test failed " + e.getMessage());
		if (verbose) {
		   container.log("  --  " + e.toString());
		   for (StackTraceElement stack : e.getStackTrace()) {
			   container.log("  --  " + stack);
		   }
		}
	}


	@Override
	public void testIgnored(Description description) throws Exception {
		super.testIgnored(description);
		container.log("Test Ignored  -  " + description);
	}


	@Override
	public void testRunFinished(Result result) throws Exception {
		super.testRunFinished(result);
	}


	@Override
	public void testRunStarted(Description description) throws Exception {
		super.testRunStarted(description);
	}

	public int getFailures() {
		return this.failures;
	}


}
