// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.instruments;

import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.constants.InstrumentType;
import com.brinovex.citylibrary.constants.StrategyType;

import java.util.List;

/**
 * An instrument made of legs.
 */
public class Strategy extends Instrument {
    public final StrategyType strategyType;

    public Strategy(long instrumentId, String idSymbol, InstrumentType type, InstrumentClass instrumentClass,
                    Exchange exchange, double minPriceIncrement, List<Instrument> legs, StrategyType strategyType) {
        super(instrumentId, idSymbol, type, instrumentClass, null, exchange, minPriceIncrement, null, legs);
        this.strategyType = strategyType;
    }

    public StrategyType getStrategyType() {
        return strategyType;
    }
}
