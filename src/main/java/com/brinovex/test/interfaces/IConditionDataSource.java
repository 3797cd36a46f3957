package com.brinovex.test.interfaces;

import com.brinovex.freeway.InstrumentService;
import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.QuoteService;
import com.brinovex.freeway.api.messages.InstrumentMessage;
import com.brinovex.freeway.api.messages.RequestForQuoteMessage;
import com.brinovex.freeway.api.messages.Signal;
import com.brinovex.freeway.api.services.IPositionService;

import java.util.List;

/**
 * Gives conditions the platform services plus history gathered during the running test.
 */
public interface IConditionDataSource {
	
	InstrumentService getInstrumentService();
    OrderService getOrderService();
    QuoteService getQuoteService();
    IPositionService getPositionService();

	// RFQ and instrument monitoring methods
	String getMostRecentInstrumentAddition();
	String getMostRecentRFQ();
	/**
	 * Callback entry points. The getMostRecent and getRecent methods read back what the running
	 * test has seen.
	 */
	void onRFQ(RequestForQuoteMessage rfqMessage);
	void onInstrument(InstrumentMessage instrumentMessage);
	List<Long> getRecentOrdersForSymbol(String symbol);
	/**
	 * How many modifies of the order the test's order service has had accepted.
	 */
	int getTotalModifyEvents(long orderId);
	/**
	 * Covers only signals since the current test began, not the whole session.
	 */
	List<Signal> getSignalsSinceTestBegan();

	// Hedge and target monitoring methods
	List<Long> getAllTargetOrders();

	
}
