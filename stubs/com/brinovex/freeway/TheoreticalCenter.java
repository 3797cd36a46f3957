// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.VolatilityCurveUpdate;
import com.brinovex.citylibrary.interfaces.theoreticalcenter.ITheoreticalCenter;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.citylibrary.settings.theoretical.AbstractVolatilityCurve;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Keeps the volatility curve of each month; the stand-in prices nothing with them.
 */
public class TheoreticalCenter implements ITheoreticalCenter {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    public final Map<String, AbstractVolatilityCurve> curves = new LinkedHashMap<String, AbstractVolatilityCurve>();

    @Override
    public synchronized void updateVolatilityCurve(VolatilityCurveUpdate update) {
        curves.put(update.month.symbol, update.curve);
        LOGGER.info("theoretical center: volatility curve of " + update.month + ": " + update.curve);
    }
}
