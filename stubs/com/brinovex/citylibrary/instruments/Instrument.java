// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.instruments;

import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.constants.InstrumentType;

import java.util.List;

/**
 * A tradable instrument as the instrument center holds it.
 */
public class Instrument {
    public final long instrumentId;
    public final String idSymbol;
    public final InstrumentType type;
    public final InstrumentClass instrumentClass;
    public final Instrument underlying;
    public final Exchange exchange;
    public final double minPriceIncrement;
    public final boolean isVariableTick;
    public final TickSizeTable variableTickSizeTable;
    /**
     * The legs of a strategy; empty for any other instrument.
     */
    public final List<Instrument> legs;

    public Instrument(long instrumentId, String idSymbol, InstrumentType type, InstrumentClass instrumentClass,
                      Instrument underlying, Exchange exchange, double minPriceIncrement,
                      TickSizeTable variableTickSizeTable, List<Instrument> legs) {
        this.instrumentId = instrumentId;
        this.idSymbol = idSymbol;
        this.type = type;
        this.instrumentClass = instrumentClass;
        this.underlying = underlying;
        this.exchange = exchange;
        this.minPriceIncrement = minPriceIncrement;
        this.isVariableTick = variableTickSizeTable != null;
        this.variableTickSizeTable = variableTickSizeTable;
        this.legs = legs;
    }

    public String getIdSymbol() {
        return idSymbol;
    }

    public InstrumentType getInstrumentType() {
        return type;
    }

    public long getInstrumentId() {
        return instrumentId;
    }

    @Override
    public String toString() {
        return idSymbol;
    }
}
