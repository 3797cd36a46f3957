// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.instruments;

import com.brinovex.citylibrary.Decimal;

/**
 * Variable tick sizes: from each floor price upward, its tick applies until the next floor.
 */
public class TickSizeTable {
    private final double[] floors;
    private final double[] ticks;

    /**
     * Floors ascending, the first one the lowest price of the table.
     */
    public TickSizeTable(double[] floors, double[] ticks) {
        this.floors = floors;
        this.ticks = ticks;
    }

    public double getMinPriceIncrement(Decimal price) {
        double tick = ticks[0];
        for (int i = 0; i < floors.length; i++) {
            if (price.doubleValue() >= floors[i]) {
                tick = ticks[i];
            }
        }
        return tick;
    }
}
