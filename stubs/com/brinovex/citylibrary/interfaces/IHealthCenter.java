// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.interfaces;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.TradeAccount;
import com.brinovex.citylibrary.instruments.InstrumentClass;
import com.brinovex.citylibrary.instruments.InstrumentSide;
import com.brinovex.citylibrary.safety.TickWorseLevel;
import com.brinovex.citylibrary.safety.TickWorseThresholds;

/**
 * Trade limits and safety settings.
 */
public interface IHealthCenter {
    /**
     * Reloads the trade limits in force.
     */
    void refreshTradeLimits();

    void refreshTradeLimits(InstrumentClass instrumentClass, TradeAccount account, int orderSizeLimit,
                            int quoteSizeLimit, int sessionPositionLimit, Decimal sessionDeltaPositionLimit,
                            int totalPositionLimit, Decimal totalDeltaPositionLimit, Decimal maxDeviationFromSettlement);

    void setTickWorseLevel(InstrumentSide instrumentSide, TickWorseLevel level);

    void setTickWorseThresholds(InstrumentSide instrumentSide, TickWorseThresholds thresholds);
}
