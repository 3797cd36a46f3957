// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.safety;

import com.brinovex.citylibrary.Decimal;

public class TickWorseThresholds {
    public final SafetyThresholds crossedMarket;
    public final SafetyThresholds underlyingMovement;
    public final SafetyThresholds tradeBackout;
    public final Decimal factor;

    public TickWorseThresholds(SafetyThresholds crossedMarket, SafetyThresholds underlyingMovement,
                               SafetyThresholds tradeBackout, Decimal factor) {
        this.crossedMarket = crossedMarket;
        this.underlyingMovement = underlyingMovement;
        this.tradeBackout = tradeBackout;
        this.factor = factor;
    }

    @Override
    public String toString() {
        return "crossed market " + crossedMarket + ", underlying movement " + underlyingMovement
                + ", trade backout " + tradeBackout + ", factor " + factor;
    }
}
