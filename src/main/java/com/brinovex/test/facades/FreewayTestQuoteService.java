/*
 * Wraps a quote service and forwards every call unchanged except startQuoting. startQuoting
 * instead resolves the expression to instrument ids through the container's instrument service and
 * records one start time for each of them in a map, without calling the wrapped service.
 * stopQuoting, stopAllQuotes and every other operation go straight to the wrapped service and
 * leave that map untouched.
 */
package com.brinovex.test.facades;

import com.brinovex.freeway.api.Greeks;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.Quote;
import com.brinovex.freeway.api.QuotePair;
import com.brinovex.freeway.api.QuoteSettings;
import com.brinovex.freeway.api.services.IQuoteService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FreewayTestQuoteService implements IQuoteService
{

	private final IQuoteService quoteService;
	private final IContainer container; 
	/**
	 * Maps each instrument id to the wall-clock time in milliseconds at which startQuoting last
	 * matched it; a later call overwrites earlier entries.
	 */
	private Map<String, Long> quoteStartMap = new HashMap<String, Long>();
	
	public FreewayTestQuoteService(IQuoteService quoteService, IContainer container)
	{
		this.quoteService = quoteService;
		this.container = container;
	}
	
	@Override
	public QuoteSettings getQuoteSettings(String instrumentId)
	{
		return quoteService.getQuoteSettings(instrumentId);
	}

	@Override
	public void setQuoteSettings(String instrumentId, QuoteSettings settings)
	{
		quoteService.setQuoteSettings(instrumentId, settings);
	}

	@Override
	public void startQuoting(String expression)
	{
		// One timestamp is taken before the lookup, so every instrument matched by a call shares
		// the same start time; three matches, for example, all get the same value.
		long start = System.currentTimeMillis();
		Collection<String> instruments = container.getInstrumentService().getInstrumentIds(expression);
		// An expression that matches no instruments leaves the map unchanged.
		for(String instrument : instruments) 
			quoteStartMap.put(instrument, start);
	}

	@Override
	public void stopQuoting(String expression)
	{
		// Entries recorded by startQuoting are not removed here.
		quoteService.stopQuoting(expression);
	}

	@Override
	public void stopAllQuotes()
	{
		quoteService.stopAllQuotes();
	}

	@Override
	public void respondToRFQ(String instrumentId, int timeout)
	{
		// Both RFQ overloads pass the timeout on unchanged; the wrapped service decides its unit.
		quoteService.respondToRFQ(instrumentId, timeout);
	}

	@Override
	public void respondToRFQ(String instrumentId, QuoteSettings settings, int timeout)
	{
		quoteService.respondToRFQ(instrumentId, settings, timeout);
	}

	@Override
	public void requestForQuote(String instrumentId, int quantity, String exchange)
	{
		quoteService.requestForQuote(instrumentId, quantity, exchange);
	}

	@Override
	public int getTickLevel(String instrumentId)
	{
		return quoteService.getTickLevel(instrumentId);
	}

	@Override
	public int getTickLevel(String instrumentId, Order.Side side)
	{
		return quoteService.getTickLevel(instrumentId, side);
	}

	@Override
	public void setTickLevel(String expression, int level)
	{
		quoteService.setTickLevel(expression, level);
	}

	@Override
	public void setTickLevel(String expression, int level, Order.Side side)
	{
		quoteService.setTickLevel(expression, level, side);
	}

	@Override
	public void resetTickLevel(String expression)
	{
		quoteService.resetTickLevel(expression);
	}

	@Override
	public Quote getQuote(long quoteId)
	{
		return quoteService.getQuote(quoteId);
	}

	@Override
	public boolean isQuoting(String instrumentId)
	{
		// The answer comes from the wrapped service, not from the start-time map.
		return quoteService.isQuoting(instrumentId);
	}

	@Override
	public boolean isRFQActive(String instrumentId)
	{
		return quoteService.isRFQActive(instrumentId);
	}

	@Override
	public QuoteSettings getRFQSettings(String instrumentId)
	{
		return quoteService.getRFQSettings(instrumentId);
	}

	@Override
	public QuotePair getMostRecentQuote(String instrumentId)
	{
		return quoteService.getMostRecentQuote(instrumentId);
	}

	@Override
	public QuotePair getBookedQuote(String instrumentId)
	{
		return quoteService.getBookedQuote(instrumentId);
	}

	@Override
	public void submit(String instrumentId, int bidQuantity, double bidPrice, int askQuantity, double askPrice)
	{
		// Quotes submitted here go straight to the wrapped service with no signal and no wait,
		// unlike order submission in the test order service.
		quoteService.submit(instrumentId, bidQuantity, bidPrice, askQuantity, askPrice);
	}

	@Override
	public void submit(String instrumentId, int bidQuantity, double bidPrice, int askQuantity, double askPrice,
			Greeks bidGreeks, Greeks askGreeks)
	{
		quoteService.submit(instrumentId, bidQuantity, bidPrice, askQuantity, askPrice, bidGreeks, askGreeks);
	}

	@Override
	public Set<String> getQuotingInstruments()
	{
		return quoteService.getQuotingInstruments();
	}

}
