/*
 * Counts market-data events per timer interval and logs their rates, and can also echo each price,
 * book, order or trade event for the watched instruments. begin turns the variables declared in
 * install into flags, subscribes to the feeds and starts the interval clock. The market handlers
 * bump counters and store mid prices in a shared ValueTracker. onTimer reports, then zeroes the
 * counters, clears the tracker and restarts the clock. Orders and trades are subscribed only when
 * their flags are set, and are filtered by the same instrument list passed to the market filter.
 */
package com.brinovex.freeway.api.jobs;

import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.Prices;
import com.brinovex.freeway.api.helpers.Formatting;
import com.brinovex.freeway.api.helpers.ValueTracker;
import com.brinovex.freeway.api.messages.BookDepthMessage;
import com.brinovex.freeway.api.messages.MarketBidAskMessage;
import com.brinovex.freeway.api.messages.MarketLastMessage;
import com.brinovex.freeway.api.messages.OrderMessage;
import com.brinovex.freeway.api.messages.TradeMessage;

public class MarketOrderLogger extends AbstractJob {
	boolean watchOrders;
	boolean watchTrades;
	boolean details;
	boolean ranges;
	boolean marketLast;

	long marketCount;
	long marketLastCount;
	long bookdepthCount;
	long time;
	/**
	 * priceChanges counts mid-price moves seen since the last report; time is the interval start
	 * in milliseconds.
	 */
	long priceChanges;	

	@Override
	public void install(IJobSetup setup) {
		setup.setDefaultDescription("log market/order events");
		setup.addVariable("instruments", "instruments to watch", "instruments", "");
		setup.addVariable("details", "log detailed price & book ?", "boolean", "false");
		setup.addVariable("last", "log market last?", "boolean", "false");
		setup.addVariable("ranges", "log price ranges ?", "boolean", "false");
		setup.addVariable("orders", "watch orders ?", "boolean", "false");
		setup.addVariable("trades", "watch trades ?", "boolean", "false");
	}

	/**
	 * Holds the latest mid price per instrument plus its min and max, used both for change
	 * detection and for the range report; emptied at every report.
	 */
	ValueTracker prices = new ValueTracker();

	@Override
	public void begin(IContainer container) {
		super.begin(container);
		
		this.watchOrders = getBooleanVar("orders");
		this.watchTrades = getBooleanVar("trades");
		this.details = getBooleanVar("details");
		this.ranges = getBooleanVar("ranges");
		this.marketLast = getBooleanVar("last");

		if (watchOrders) container.subscribeToOrderMessages();
		if (watchTrades) container.subscribeToTradeMessages();		
		
		container.subscribeToBookDepthMessages();
		container.subscribeToMarketBidAskMessages();
		container.subscribeToMarketLastMessages();
		container.filterMarketMessages(getStringVar("instruments"));
		
		this.time = System.currentTimeMillis();
	}	

	@Override
	public void onMarketLast(MarketLastMessage msg) {
		marketLastCount++;
		if (marketLast) log(msg.toString());
	}
	
	@Override
	public void onMarketBidAsk(MarketBidAskMessage msg) {
		marketCount++;

		Prices p = instruments().getMarketPrices(msg.instrumentId);

		double old = prices.get(msg.instrumentId);
		
		// A stored 0 is treated as no earlier price, so the first quote after a clear is not
		// counted as a change; e.g. 0 then 101.5 adds nothing, while 101.5 then 101.6 adds one.
		if (old != 0 && old != p.getMidMarket()) 
			priceChanges++;

		prices.set(msg.instrumentId, p.getMidMarket());
		
		if (details) {
			log("prices (" + msg.instrumentId + ") " + p);
		}
	}

	@Override
	public void onBookDepth(BookDepthMessage msg) {
		bookdepthCount++;
		
		if (details) {
			log("book (" + msg.instrumentId + ") " + instruments().getBook(msg.instrumentId));
		}
	}

	@Override
	public void onTimer() {
		// With no top-of-book or depth events the report is skipped and neither the counters nor
		// the clock are reset, so the next rates span the whole time since the last report.
		if (marketCount == 0 && bookdepthCount == 0)
			return;
		
		// Rates divide the interval counts by elapsed seconds, e.g. 450 bid/ask updates over 30000
		// ms gives 15.0/ps.
		double seconds = (System.currentTimeMillis() - time) / 1000.0;		
		
		double marketPerSec = marketCount / seconds;
		double bookPerSec = bookdepthCount / seconds;
		double changesPerSec = priceChanges / seconds;
		
		
		log("market last = " + marketLastCount + ", top of book = " + marketCount + " (" + Formatting.format(marketPerSec, 1) + "/ps)" + ", price changes " + priceChanges + " (" + Formatting.format(changesPerSec, 1) + "/ps)" +
				", book depth count = " + bookdepthCount + " (" + Formatting.format(bookPerSec, 1) + "/ps)");
		
		if (ranges) {
			for (String instrumentId : prices.keys()) {
				double min = prices.min(instrumentId);
				double max = prices.max(instrumentId);
				log(instrumentId + ", min " + min + ", max " + max + ", range = " + Formatting.format(max - min, 2));
			}			
		}
		
		marketCount = 0;
		bookdepthCount = 0;
		marketLastCount = 0;
		priceChanges = 0;
		
		prices.clear();
		
		time = System.currentTimeMillis();
	}
	
	@Override
	public void onOrder(OrderMessage msg) {
		Order order = orders().getOrder(msg.orderId);
		
		if (!instruments().matches(order.instrumentId, getStringVar("instruments"))) 
			return;
		
		log(msg.toString() + ", order is " + order);
	}
	
	@Override
	public void onTrade(TradeMessage msg) {
		// Quote fills are ignored; only order trades are looked up through orderQuoteId.
		if (msg.isQuote) return;
		
		Order order = orders().getOrder(msg.orderQuoteId);
		
		if (!instruments().matches(order.instrumentId, getStringVar("instruments"))) 
			return;
		
		log(msg.toString() + ", trade is " + trades().getTrade(msg.tradeId));
	}
}
