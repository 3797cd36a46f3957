// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.instruments;

import com.brinovex.citylibrary.constants.Side;

public class InstrumentSide {
    public final Instrument instrument;
    public final Side side;

    public InstrumentSide(Instrument instrument, Side side) {
        this.instrument = instrument;
        this.side = side;
    }

    @Override
    public String toString() {
        return instrument + " " + side;
    }
}
