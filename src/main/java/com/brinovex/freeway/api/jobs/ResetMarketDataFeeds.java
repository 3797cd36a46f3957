/*
 * One-shot system job that asks the exchange hub to reset the market data feeds of every
 * configured exchange, logging each one, then stops itself; it takes no exchange filter and makes
 * no connect or disconnect calls.
 */
package com.brinovex.freeway.api.jobs;

import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.exchange.IExchangeHub;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IJobSetup;

import java.util.Collection;
import java.util.LinkedList;

public class ResetMarketDataFeeds extends AbstractJob {
	
	@Override
	public void install(IJobSetup setup) {
		setup.setVariable("group", "system");
		setup.setDefaultDescription("Reset Market Data Feeds");
	}
	
	@Override
	public void begin(IContainer container) {
		super.begin(container);
		
		IExchangeHub exchangeHub = RegistryCenter.get(IExchangeHub.class);
		
		Collection<Exchange> exchanges = new LinkedList<Exchange>();
		exchangeHub.getExchanges(exchanges);
		
		for (Exchange exchange : exchanges) {
			log("resetting " + exchange);
			// The library request shares this job's simple name, so it is written fully qualified.
			exchangeHub.resetMarketDataFeeds(new com.brinovex.citylibrary.ResetMarketDataFeeds(exchange));
		}
		
		container.stopJob("reset complete");
	}
}
