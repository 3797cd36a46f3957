/*
 * Declares the checks a test can make against live state: top of market, book levels and depth,
 * order status, quantities and prices, fills, positions, quotes, trades, RFQs, new instruments,
 * Arbitor signals and hedge or target missions, keyed by symbol, order id or trade id. Every
 * method returns void, so an implementation can report a mismatch only by throwing or through side
 * effects.
 */
package com.brinovex.test.interfaces;

import com.brinovex.freeway.api.Book;
import com.brinovex.freeway.api.InstrumentDetails;
import com.brinovex.freeway.api.Order;
import com.brinovex.test.conditions.AbstractCondition;
import com.brinovex.test.facades.HedgeMissionDetails;
import com.brinovex.test.facades.TargetMissionDetails;

import java.util.Collection;

public interface IAssertionHandler {
	
	
	/**
	 * The one-sided form checks a single side's quantity and price; the overload below checks both
	 * sides at once.
	 */
	void assertCurrentMarket(final String symbol, final AbstractCondition.Side side, final int expectedQuantity, final double expectedPrice);
	void assertCurrentMarket(final String symbol, final int expectedBidQuantity, final double expectedBidPrice, final int expectedAskQuantity, final double expectedAskPrice);
	void assertBookLevel(final String symbol, final AbstractCondition.Side side, final double level, final int expectedQuantity);
	void assertBook(String symbol, final Book expected);
	void assertBookLevelCount(final String symbol, AbstractCondition.Side side, final int expectedCount);
	void assertOrderStatus(final long orderId, final Order.Status expectedStatus);
	void assertOrderQuantity(final long orderId, final int expectedQuantity);
	void assertPosition(String targetSymbol, final int expectedPosition, final boolean cleanupExecuted);
	void assertOrderPrice(final long orderId, final double expectedPrice);
	void assertOrderBookedQuantity(final long orderId, final int expectedQuantity);
	void assertOrderBookedPrice(final long orderId, final double expectedPrice);
	void assertFilledQuantity(final long orderId, final int expectedQuantity);
	void assertFilledPrice(final long orderId, final double expectedPrice);
	/**
	 * FreewayTestRunner's cleanup looks up a public assertOrderComplete(long) on the test class by
	 * reflection and calls it on every touched order after cancelling them; if that call throws,
	 * the remaining cleanup is skipped and the job is failed.
	 */
	void assertOrderComplete(final long orderId);
	void assertRFQReceived(final String symbol);
	void assertNewInstrumentReceived(final Collection<InstrumentDetails.LegDetails> legDetails);
	void assertMarketIsEmpty(final String symbol);
	void assertQuoteHigherThan(final String symbol, final AbstractCondition.Side side, final double expectedPrice);
	void assertQuoteEqualTo(final String symbol, final AbstractCondition.Side side, final double expectedPrice);
	void assertQuoteLowerThan(final String symbol, AbstractCondition.Side side, final double expectedPrice);
	void assertQuoteQuantity(final String symbol, final int expectedBidQuantity, final int expectedAskQuantity);
	void assertQuoteState(final String symbol, final int expectedBidQuantity, final double expectedBidPrice, final int expectedAskQuantity, final double expectedAskPrice); 
	void assertTradeExistsFromTradeId(final long tradeId);
	void assertTradeExistsFromOrderId(final long orderId);
	void assertArbitorSignalReceived();
	void assertHedgeOrderExists(HedgeMissionDetails expected);
	void assertTargetOrderExists(TargetMissionDetails expected);
	

}
