// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary;

import com.brinovex.citylibrary.instruments.InstrumentMonth;
import com.brinovex.citylibrary.settings.theoretical.AbstractVolatilityCurve;

public class VolatilityCurveUpdate {
    public final InstrumentMonth month;
    public final AbstractVolatilityCurve curve;

    public VolatilityCurveUpdate(InstrumentMonth month, AbstractVolatilityCurve curve) {
        this.month = month;
        this.curve = curve;
    }
}
