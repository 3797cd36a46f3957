// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.settings.theoretical;

import com.brinovex.citylibrary.instruments.InstrumentMonth;

public abstract class AbstractVolatilityCurve {
    private InstrumentMonth instrumentMonth;

    public void setInstrumentMonth(InstrumentMonth instrumentMonth) {
        this.instrumentMonth = instrumentMonth;
    }

    public InstrumentMonth getInstrumentMonth() {
        return instrumentMonth;
    }
}
