// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.instruments;

/**
 * An expiry month of an option class.
 */
public class InstrumentMonth {
    public final String symbol;
    public final String parentSymbol;

    public InstrumentMonth(String symbol, String parentSymbol) {
        this.symbol = symbol;
        this.parentSymbol = parentSymbol;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
