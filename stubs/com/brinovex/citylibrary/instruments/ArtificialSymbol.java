// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.instruments;

import com.brinovex.citylibrary.Decimal;

/**
 * A symbol defined from another: its market data is that of marketDataSymbol, times multiplier,
 * plus offset.
 */
public class ArtificialSymbol {
    public String artificialSymbol;
    public String definitionSymbol;
    public String marketDataSymbol;
    public Decimal multiplier;
    public Decimal offset;
    public boolean underlyings;
    public boolean options;

    @Override
    public String toString() {
        return artificialSymbol + " (definition " + definitionSymbol + ", market data " + marketDataSymbol
                + ", multiplier " + multiplier + ", offset " + offset + ", underlyings " + underlyings
                + ", options " + options + ")";
    }
}
