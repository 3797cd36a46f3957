// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary;

import java.math.BigDecimal;

/**
 * An exact decimal number.
 */
public class Decimal {
    private final BigDecimal value;

    public Decimal(long value) {
        this.value = BigDecimal.valueOf(value);
    }

    public Decimal(double value) {
        this.value = BigDecimal.valueOf(value);
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
