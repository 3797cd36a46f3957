/*
 * Creates or updates one artificial symbol definition in the instrument center from the job
 * variables, then stops. It reads the current list and looks for an entry with the same artificial
 * name. Every field is filled on either that entry or a new one, and a new one is added to the
 * list. The whole list is then written back through setArtificialSymbols.
 */
package com.brinovex.freeway.api.jobs;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.instruments.ArtificialSymbol;
import com.brinovex.citylibrary.interfaces.instrumentcenter.IInstrumentCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.freeway.api.AbstractJob;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.IJobSetup;

import java.util.Collection;

public class SetupArtificialSymbol extends AbstractJob {

	@Override
	public void install(IJobSetup setup) {
		setup.setDefaultDescription("configure artificial symbol");
		setup.addVariable("artificial", "Artificial Symbol", "string", "");
		setup.addVariable("definition", "Definition Symbol", "string", "");		
		setup.addVariable("marketdata", "Market Data Symbol", "string", "");
		setup.addVariable("multiplier", "multiplier", "double", "1.0");
		setup.addVariable("offset", "offset", "double", "0.0");
		setup.addVariable("options", "create option classes", "boolean", "false");
	}


	@Override
	public void begin(IContainer container) {
		super.begin(container);
		
		IInstrumentCenter instrumentCenter = RegistryCenter.get(IInstrumentCenter.class);
		
		Collection<ArtificialSymbol> symbols = instrumentCenter.getArtificialSymbols();
		
		ArtificialSymbol symbol = null;
		boolean update = false;
		
		// The lookup uses exact string equality on the artificial name, and the first match is
		// edited in place.
		for (ArtificialSymbol candidate : symbols) {
			if (candidate.artificialSymbol.equals(getStringVar("artificial"))) {
				symbol = candidate;
				update = true;
				break;
			}
		}
		
		if (symbol == null)
			symbol = new ArtificialSymbol();

		
		symbol.artificialSymbol = getStringVar("artificial");
		symbol.definitionSymbol = getStringVar("definition");
		symbol.marketDataSymbol = getStringVar("marketdata");
		// Doubles are wrapped in Decimal; the defaults 1.0 and 0.0 give a multiplier of one and no
		// offset.
		symbol.multiplier = new Decimal(getDoubleVar("multiplier"));
		symbol.offset = new Decimal(getDoubleVar("offset"));
		// underlyings is always set to true; only options comes from a variable.
		symbol.underlyings = true;
		symbol.options = getBooleanVar("options");
		
		if (!update) {
			log("added artificial symbol " + symbol);
			symbols.add(symbol);
		} else {
			log("updated artificial symbol " + symbol);
		}
		
		// The full collection is written back whether an entry was updated or added.
		instrumentCenter.setArtificialSymbols(symbols);
		stopJob("complete");
	}

}
