/*
 * One-shot system job that reconnects exchanges: it collects the configured exchanges from the
 * exchange hub, disconnects and then connects each selected one, and stops itself when done.
 */
package com.brinovex.freeway.api.jobs;

import com.brinovex.citylibrary.ConnectExchange;
import com.brinovex.citylibrary.DisconnectExchange;
import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.exchange.IExchangeHub;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IJobSetup;

import java.util.Collection;
import java.util.LinkedList;

public class ResetExchanges extends AbstractJob {
	
	@Override
	public void install(IJobSetup setup) {
		setup.setVariable("group", "system");
		setup.addVariable("exchange", "Exchange to reset; If blank, all configured exchanges will be reset", "string", "");
		setup.setDefaultDescription("Reset Exchanges");
	}
	
	@Override
	public void begin(IContainer container) {
		super.begin(container);

		IExchangeHub exchangeHub = RegistryCenter.get(IExchangeHub.class);
		
		Collection<Exchange> exchanges = new LinkedList<Exchange>();
		exchangeHub.getExchanges(exchanges);
		
		// A blank name selects every exchange; otherwise only an exchange whose name() equals it
		// exactly is reset.
		String exchangeToReset = getStringVar("exchange");
		boolean reset = false;
		for (Exchange exchange : exchanges) {
			if (!exchangeToReset.isEmpty() && !exchange.name().equals(exchangeToReset)) continue;
			
			reset = true;
			
			log("resetting " + exchange);
			// Disconnect comes before connect so each selected exchange goes through a full
			// reconnect.
			exchangeHub.disconnectExchange(new DisconnectExchange(exchange));
			exchangeHub.connectExchange(new ConnectExchange(exchange));
		}
		
		// reset stays false when nothing was selected, which includes a blank name with no
		// exchanges configured.
		if (!reset)
			log("The specified exchange name did not match any configured exchanges");
		
		container.stopJob("job finished");
	}
}
