// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.TradeAccount;
import com.brinovex.citylibrary.instruments.InstrumentClass;
import com.brinovex.citylibrary.instruments.InstrumentSide;
import com.brinovex.citylibrary.interfaces.IHealthCenter;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.citylibrary.safety.TickWorseLevel;
import com.brinovex.citylibrary.safety.TickWorseThresholds;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Keeps the trade limits, tick-worse levels and thresholds it is given, and logs each call; the
 * stand-in enforces none of them.
 */
public class HealthCenter implements IHealthCenter {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    public final Map<String, String> tradeLimits = new LinkedHashMap<String, String>();
    public final Map<String, TickWorseLevel> tickWorseLevels = new LinkedHashMap<String, TickWorseLevel>();
    public final Map<String, TickWorseThresholds> tickWorseThresholds = new LinkedHashMap<String, TickWorseThresholds>();
    public int refreshes;

    @Override
    public synchronized void refreshTradeLimits() {
        refreshes++;
        LOGGER.info("health center: trade limits refreshed " + tradeLimits);
    }

    @Override
    public synchronized void refreshTradeLimits(InstrumentClass instrumentClass, TradeAccount account, int orderSizeLimit,
                                   int quoteSizeLimit, int sessionPositionLimit, Decimal sessionDeltaPositionLimit,
                                   int totalPositionLimit, Decimal totalDeltaPositionLimit, Decimal maxDeviationFromSettlement) {
        String limits = "order size " + orderSizeLimit + ", quote size " + quoteSizeLimit + ", session position "
                + sessionPositionLimit + ", session delta " + sessionDeltaPositionLimit + ", total position "
                + totalPositionLimit + ", total delta " + totalDeltaPositionLimit + ", deviation from settlement "
                + maxDeviationFromSettlement;
        tradeLimits.put(instrumentClass + " " + account, limits);
        LOGGER.info("health center: trade limits of " + instrumentClass + " " + account + ": " + limits);
    }

    @Override
    public synchronized void setTickWorseLevel(InstrumentSide instrumentSide, TickWorseLevel level) {
        tickWorseLevels.put(instrumentSide.toString(), level);
        LOGGER.debug("health center: tick-worse level of " + instrumentSide + ": " + level);
    }

    @Override
    public synchronized void setTickWorseThresholds(InstrumentSide instrumentSide, TickWorseThresholds thresholds) {
        tickWorseThresholds.put(instrumentSide.toString(), thresholds);
        LOGGER.debug("health center: tick-worse thresholds of " + instrumentSide + ": " + thresholds);
    }
}
