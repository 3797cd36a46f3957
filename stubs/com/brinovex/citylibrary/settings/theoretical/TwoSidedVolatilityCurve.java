// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.settings.theoretical;

/**
 * A curve with a bid and an ask volatility.
 */
public class TwoSidedVolatilityCurve extends AbstractVolatilityCurve {
    public final double bidVolatility;
    public final double askVolatility;

    public TwoSidedVolatilityCurve(double bidVolatility, double askVolatility) {
        this.bidVolatility = bidVolatility;
        this.askVolatility = askVolatility;
    }

    /**
     * The same volatilities at every strike.
     */
    public static TwoSidedVolatilityCurve flatCurve(double bidVolatility, double askVolatility) {
        return new TwoSidedVolatilityCurve(bidVolatility, askVolatility);
    }

    @Override
    public String toString() {
        return "flat " + bidVolatility + " / " + askVolatility + " for " + getInstrumentMonth();
    }
}
