// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.safety;

import com.brinovex.citylibrary.Decimal;

import java.util.Arrays;

public class SafetyThresholds {
    public final Decimal[] thresholds;

    public SafetyThresholds(Decimal[] thresholds) {
        this.thresholds = thresholds;
    }

    @Override
    public String toString() {
        return Arrays.toString(thresholds);
    }
}
