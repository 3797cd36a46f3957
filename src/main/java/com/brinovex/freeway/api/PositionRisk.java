/*
 * Immutable pair of a day-trade position and a committed position, both ints.
 */
package com.brinovex.freeway.api;

public class PositionRisk {
    public final int dayTradePosition;
    public final int committedPosition;

    public PositionRisk(int dayTradePosition, int committedPosition) {
        this.dayTradePosition = dayTradePosition;
        this.committedPosition = committedPosition;
    }
}
