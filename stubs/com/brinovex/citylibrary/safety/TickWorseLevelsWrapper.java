// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.safety;

import com.brinovex.citylibrary.Decimal;

import java.util.Arrays;

public class TickWorseLevelsWrapper {
    public final Decimal[] levels;

    public TickWorseLevelsWrapper(Decimal[] levels) {
        this.levels = levels;
    }

    @Override
    public String toString() {
        return Arrays.toString(levels);
    }
}
