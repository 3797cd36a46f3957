/*
 * Declares the actions a test uses to set up conditions rather than check them: quoting or
 * clearing a market or whole book, clearing positions, booking a manual trade, pricing N ticks
 * away, setting trade limits and safety or tick-worse settings per symbol and side, and sending
 * subway messages.
 */
package com.brinovex.test.interfaces;

import com.brinovex.freeway.api.Book;
import com.brinovex.test.conditions.AbstractCondition;
import com.brinovex.test.facades.SafetySettings;

public interface ITestUtilities {
	
	

	void makeAskMarket(final String symbol, final double price, final int quantity);
	void makeBidMarket(final String symbol, final double price, final int quantity);
	void makeMarket(final String symbol, final double bidPrice, final int bidQuantity, final double askPrice, final int askQuantity);
	/**
	 * FreewayTestRunner's cleanup looks up public clearMarket(String) and clearPositions() on the
	 * test class by reflection, so a test class whose versions differ in name or parameters fails
	 * cleanup.
	 */
	void clearMarket(final String symbol);
	void clearPositions();
	long manualTrade(final String symbol, final int quantity, final double price);
	double getNTicksPrice(final String symbol, final int numberOfTicks);
	void makeBook(final String symbol, final Book book);
	void setTradeLimits(final String symbol, final int minBuyQuantity, final int maxBuyQuantity, final int minSellQuantity, final int maxSellQuantity,
			final int minQuantity, final int maxQuantity, final int maxPosition);
	void setSafetySettings(final String symbol, final AbstractCondition.Side side, final int qty, final SafetySettings settings);
	void setTickWorseSettings(final String symbol, final AbstractCondition.Side side, final int qty, final SafetySettings.TickWorseSettings settings);
	void logonDefaultSubway();
	void submitSubwayMessage(final String message);
	void submitSubwayMessage(final ISubwayConnection subway, final String message);
}
