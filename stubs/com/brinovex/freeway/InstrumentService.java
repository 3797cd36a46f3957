// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.freeway.api.Book;
import com.brinovex.freeway.api.InstrumentDetails;
import com.brinovex.freeway.api.Prices;
import com.brinovex.freeway.api.messages.InstrumentMessage;
import com.brinovex.freeway.api.services.IInstrumentService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Instruments, books and prices for jobs; expressions follow InstrumentCenter's rule.
 */
public class InstrumentService implements IInstrumentService {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    private final FreewayCenter center;
    private final Set<String> activeSymbols = Collections.synchronizedSet(new LinkedHashSet<String>());

    public InstrumentService(FreewayCenter center) {
        this.center = center;
    }

    @Override
    public Prices getTopOfBook(String idSymbol) {
        return center.market.prices(idSymbol);
    }

    @Override
    public Prices getMarketPrices(String idSymbol) {
        return center.market.prices(idSymbol);
    }

    @Override
    public Prices getAllPrices(String idSymbol) {
        return center.market.prices(idSymbol);
    }

    @Override
    public Double getSettlementPrice(String idSymbol, Date date) {
        throw new UnsupportedOperationException("the stand-in platform keeps no settlement prices");
    }

    @Override
    public Book getBook(String idSymbol) {
        return center.market.book(idSymbol);
    }

    @Override
    public void setArtificialMarket(String idSymbol, int bidSize, double bidPrice, int offerSize, double offerPrice) {
        throw new UnsupportedOperationException("the stand-in platform has no artificial markets");
    }

    /**
     * Whether the expression matches the instrument idSymbol.
     */
    @Override
    public boolean matches(String idSymbol, String expression) {
        return InstrumentCenter.matches(expression, center.instrumentCenter.getInstrumentFromIdSymbol(idSymbol));
    }

    /**
     * The first instrument the expression matches, or null.
     */
    @Override
    public String getInstrumentId(String expression) {
        Collection<String> ids = getInstrumentIds(expression);
        return ids.isEmpty() ? null : ids.iterator().next();
    }

    @Override
    public Collection<String> getInstrumentIds(String expression) {
        List<String> ids = new ArrayList<String>();
        for (Instrument instrument : center.instrumentCenter.find(expression)) {
            ids.add(instrument.idSymbol);
        }
        return ids;
    }

    @Override
    public void requestSnapshot() {
        throw new UnsupportedOperationException("the stand-in platform has no snapshots to request");
    }

    @Override
    public InstrumentDetails getInstrumentDetails(String idSymbol) {
        Instrument instrument = center.instrumentCenter.getInstrumentFromIdSymbol(idSymbol);
        if (instrument == null) {
            return null;
        }
        InstrumentDetails.LegDetails[] legs = new InstrumentDetails.LegDetails[instrument.legs.size()];
        for (int i = 0; i < legs.length; i++) {
            legs[i] = new InstrumentDetails.LegDetails(instrument.legs.get(i).idSymbol);
        }
        return new InstrumentDetails(instrument.underlying == null ? null : instrument.underlying.idSymbol, legs);
    }

    /**
     * Adds a strategy of these legs, and tells the jobs of it.
     */
    @Override
    public void createStrategy(Collection<InstrumentDetails.LegDetails> legDetails, String strategyComment) {
        List<Instrument> legs = new ArrayList<Instrument>();
        for (InstrumentDetails.LegDetails leg : legDetails) {
            Instrument instrument = center.instrumentCenter.getInstrumentFromIdSymbol(leg.instrumentId);
            if (instrument == null) {
                throw new IllegalArgumentException("Unknown leg " + leg.instrumentId);
            }
            legs.add(instrument);
        }
        Instrument strategy = center.instrumentCenter.addStrategy(legs);
        center.publish(new InstrumentMessage(strategy.idSymbol));
    }

    @Override
    public void startSymbol(String idSymbol) {
        if (center.instrumentCenter.getInstrumentFromIdSymbol(idSymbol) == null) {
            LOGGER.warn("instrument service: no instrument " + idSymbol + " to start");
        } else {
            activeSymbols.add(idSymbol);
        }
    }

    @Override
    public void stopSymbol(String idSymbol) {
        activeSymbols.remove(idSymbol);
    }

    @Override
    public double getDaysToExpiration(String idSymbol) {
        throw new UnsupportedOperationException("the stand-in platform has no expirations");
    }

    @Override
    public double getTradingDaysToExpiration(String idSymbol) {
        throw new UnsupportedOperationException("the stand-in platform has no expirations");
    }

    @Override
    public Set<String> getAllSymbols() {
        Set<String> symbols = new LinkedHashSet<String>();
        List<Instrument> instruments = new ArrayList<Instrument>();
        center.instrumentCenter.getInstrumentSnapshot(instruments);
        for (Instrument instrument : instruments) {
            symbols.add(instrument.idSymbol);
        }
        return symbols;
    }

    @Override
    public Set<String> getActiveSymbols() {
        return new LinkedHashSet<String>(activeSymbols);
    }
}
