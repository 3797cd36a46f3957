/*
 * Runs one test class inside the container by hand rather than through JUnit's default runner:
 * run() wraps this object in a JUnit Request with the supplied listener attached, and JUnitCore
 * then calls run(RunNotifier), which invokes every lifecycle and @Test method reflectively on one
 * shared target. The notifier argument is not used; failures go straight to the listener. After
 * each test an optional cleanup calls public methods looked up by name on the test class, then a
 * row goes to the results grid. The run ends by logging totals, stopping the job and signalling
 * TestFinished.
 */
package com.brinovex.test.runner;

import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IGrid;
import com.brinovex.test.AbstractFreewayTest;
import com.brinovex.test.facades.FreewayTestOrderService;
import com.brinovex.test.signals.TestFinished;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.TestClass;

public class FreewayTestRunner extends Runner implements Runnable {

	JUnitCore core = new JUnitCore();
	private final Class test;
	private final Object target;
	private final TestListener listener;
	private final IContainer container;
	/**
	 * volatile so setShutdown from another thread is seen at the next test boundary; a running
	 * test is not interrupted, and later tests get no hooks, cleanup or grid row.
	 */
	private volatile boolean shutdown = false;
	
	public void setShutdown(final boolean shutdown) {
		this.shutdown = shutdown;
	}

	public FreewayTestRunner(final Object target, final Class test, final IContainer container, final TestListener listener) {
		this.test = test;
		this.target = target;
		this.container = container;
		this.listener = listener;
	}

	public void run() {
		final Request request = Request.runner(this);
		core.addListener(listener);
		core.run(request);
	}

	@Override
	public Description getDescription() {
		return Description.createSuiteDescription(test);
	}

	@Override
	public void run(RunNotifier notifier) {

		final IGrid grid = container.getGrid(AbstractFreewayTest.RESULTS_GRID);
		final TestClass metadata = new TestClass(test);
		
		// When a class hierarchy has several methods with one of these annotations, only the first
		// in TestClass order runs; the rest are ignored.
		final FrameworkMethod beforeClass = metadata.getAnnotatedMethods(BeforeClass.class).size() > 0 ? metadata.getAnnotatedMethods(BeforeClass.class).get(0) : null;
		final FrameworkMethod before = metadata.getAnnotatedMethods(Before.class).size() > 0 ?  metadata.getAnnotatedMethods(Before.class).get(0) : null;
		final List<FrameworkMethod> methods = metadata.getAnnotatedMethods(Test.class);
		final FrameworkMethod after = metadata.getAnnotatedMethods(After.class).size() > 0 ? metadata.getAnnotatedMethods(After.class).get(0) :  null;
		final FrameworkMethod afterClass = metadata.getAnnotatedMethods(AfterClass.class).size() > 0 ? metadata.getAnnotatedMethods(AfterClass.class).get(0) : null ;

		container.log("");
		container.log("Starting Freeway Test,  " + test.getSimpleName() + " ");
		container.log(" Test analysis found " + methods.size() + " test definitions within " + test.getSimpleName());

		// An exception from @BeforeClass lands in the outer catch, skipping every test and
		// counting as a failure, but @AfterClass still runs.
		int successes = 0;
		try {
			if (beforeClass != null) {
				beforeClass.getMethod().invoke(target);
			}

			for (FrameworkMethod frameworkMethod : methods) {
				
				boolean success = true;
				String message = "";
				if(!shutdown) {
					final Method method = frameworkMethod.getMethod();
					try {

						if (before != null) {
							// An exception here lands in the middle catch: the test body is
							// skipped, one failure is reported, and @After plus cleanup still run.
							before.getMethod().invoke(target);
						}
						
						try {

		    				// The listener gets testRunStarted per test, not testStarted, so
		    				// TestListener's "Test Started" log line never appears for these
		    				// tests.
		    				listener.testRunStarted(Description.createTestDescription(test, method.getName()));
		    				container.log("");
		    				container.log(" Executing test, " + method.getName());
		    				// Method.invoke wraps anything the test throws, including an
		    				// AssertionError, in InvocationTargetException, which is why catching
		    				// Exception also catches failed assertions.
		    				method.invoke(target);
		    				container.log("  -- Test Successful");

						} catch (Exception e) {

							success = false;	
							message = handleFailure(e, method);

						} 

	    			} catch (Exception e) {

	    				success = false;	
	    				message = handleFailure(e, method);
	    				container.log("@Before method failed for test method, " + method.getName() + "...Test aborted");

	    			} finally {

	    				try {

	    					if (after != null) {
	    						// An @After failure is only logged; it does not change the test's
	    						// result.
	    						after.getMethod().invoke(target);
	    					}	

	    				} catch (Exception e) {

	    					container.log(" @After method failed for test method, " + method.getName());

	    				}  

	    				//Clear missions, cancel touched orders and reset markets, positions and signals after each test
	    				try {

	    					// parseBoolean gives false for null or anything but "true" in any
	    					// case, so cleanup runs only when the variable is set to that.
	    					boolean performCleanup = Boolean.parseBoolean(container.getVariable("performCleanup"));
	    					if (performCleanup) {
	    						
				    			container.log(" -- Perfoming post-test cleanup");
	    						// getMethod finds only public methods, inherited ones included; a
	    						// missing one throws NoSuchMethodException, which the cleanup
	    						// catch turns into a job failure.
	    						final Method getOrderService = test.getMethod("getOrderService");
				    			final FreewayTestOrderService orderService = (FreewayTestOrderService) getOrderService.invoke(target);
	    						
		    					//Missions first: a live one would send new orders while markets and positions are cleared below
		    					final Method clearHedgeMissions = test.getMethod("clearHedgeMissions");
		    					clearHedgeMissions.invoke(target);
		    					
		    					final Method clearTargetMissions = test.getMethod("clearTargetMissions");
		    					clearTargetMissions.invoke(target);
		    					
				    			//Order cleanup
				    			final Set<Long> touchedOrders = orderService.getAndClearTouchedOrders();
		    					for (final Long orderId : touchedOrders) {
		    						orderService.cancel(orderId);
		    						
		    					}
		    					
		    					for (final Long orderId : touchedOrders) {
				    				// A completion check that throws ends cleanup here, so
				    				// markets, positions, signals and order state are not cleared
				    				// for this test.
				    				final Method assertOrderComplete = test.getMethod("assertOrderComplete", long.class);
			    					assertOrderComplete.invoke(target, orderId);	
		    					}
		    					
		    					//Instrument cleanup
		    					final Set<String> touchedInstruments = orderService.getAndClearTouchedInstruments();
		    					for (final String idSymbol : touchedInstruments) {

				    				final Method clearMarket = test.getMethod("clearMarket", String.class);
			    					clearMarket.invoke(target, idSymbol);	
		    					}
		    					
		    					//Position cleanup
		    					final Method clearPositions = test.getMethod("clearPositions");
		    					clearPositions.invoke(target);
		    					
		    					final Method clearSignals = test.getMethod("clearSignals");
		    					clearSignals.invoke(target);
		    					
		    					final Method clearOrderState = test.getMethod("clearOrderState");
		    					clearOrderState.invoke(target);
	    					} else {
	    						container.log(" -- Skipping post-test cleanup");
	    					}
	    					
	    					
	    				} catch (Exception e) {
	    					
	    					// Any cleanup exception logs its stack and calls failJob, but nothing
	    					// here leaves the loop: once failJob returns, this test's grid row is
	    					// still written and the next test starts.
	    					container.log(" Test cleanup failed.  Aborting test suite");
	    					for (StackTraceElement stack : e.getStackTrace()) {
	    						container.log("  --  " + stack);
	    					}
	    					container.failJob("Test Cleanup Failure");
	    					
	    				}


	    				//Add the data to the result grid
	    				String id = test.getSimpleName() + "." + method.getName();
	    				grid.set(id, "TestClass", test.getSimpleName());
	    				grid.set(id, "Test", method.getName());
	    				grid.set(id, "Result", success ? "Success" : "Failure");
	    				grid.set(id, "Message", message);
	    				if (success) successes++;
	    			}

				}
			}

		} catch (Exception e) {

			container.log(" @BeforeClass method failed for test, " + test.getSimpleName());
			// The listener is told only when a @BeforeClass method exists; an exception with none
			// present is logged but not counted.
			if (beforeClass != null) handleFailure(e, beforeClass.getMethod());

		} finally {

			try {

				if (afterClass != null) {
					afterClass.getMethod().invoke(target);
				}

			} catch (Exception e) {

				container.log(" @AfterClass method failed for test, " + test.getSimpleName());  
				container.failJob(" AfterClass method invocation failed");
			}

		}

		// Successes counts the tests that ran and passed, so tests skipped after shutdown or a
		// failed @BeforeClass are not among them.
		final int failures = listener.getFailures();
		// failures is the listener's count, which includes a @BeforeClass report, so the totals
		// need not add up to the @Test count: three tests with a failing @BeforeClass log
		// Failures: 1 and Successes: 0.
		container.log("");
		container.log("Test Completed");
		container.log("");
		container.log("Failures: " + failures);
		container.log("Successes: " + successes);
		container.stopJob("Finished Freeway Test,  " + test.getSimpleName() + " ");
		container.signal(new TestFinished(test.getSimpleName()));

	}

	
	/**
	 * Reports a Failure for the method and returns the message of what the invoked method threw,
	 * unwrapping InvocationTargetException; it can be null. A listener exception is logged, never
	 * rethrown, so reporting cannot abort the run.
	 */
	private String handleFailure(Exception e, Method method) {
		final Failure failure = new Failure(Description.createTestDescription(test, method.getName()), e);
		final String message = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException().getMessage() : e.getMessage();
		try {
			listener.testFailure(failure);
		} catch (Exception exception) {
			container.log("Unexpected Exception processing test notification " + exception);
		}
		
		return message;

	}


}
