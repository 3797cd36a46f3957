// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.instruments;

import com.brinovex.citylibrary.constants.InstrumentClassType;

/**
 * A class of instruments of one kind under a parent symbol.
 */
public class InstrumentClass {
    public final String symbol;
    public final String parentSymbol;
    public final InstrumentClassType classType;

    public InstrumentClass(String symbol, String parentSymbol, InstrumentClassType classType) {
        this.symbol = symbol;
        this.parentSymbol = parentSymbol;
        this.classType = classType;
    }

    public InstrumentClassType getClassType() {
        return classType;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
