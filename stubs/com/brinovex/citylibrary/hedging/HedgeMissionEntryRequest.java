// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.hedging;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.TradeAccount;
import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.constants.OrderContingency;
import com.brinovex.citylibrary.constants.OrderTimeInForce;
import com.brinovex.citylibrary.constants.OrderType;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.instruments.InstrumentClass;

/**
 * The settings of a hedge mission: when the trigger class's delta leaves [deltaFloor,
 * deltaCeiling], hedgePercentage percent of it times underlyingRatio is hedged in hedgeInstrument.
 */
public class HedgeMissionEntryRequest {
    public final InstrumentClass triggerClass;
    public final Decimal deltaFloor;
    public final Decimal deltaCeiling;
    public final HedgeWith hedgeWith;
    public final Instrument hedgeInstrument;
    public final Decimal underlyingRatio;
    public final Decimal hedgePercentage;
    public final OrderType orderType;
    public final OrderContingency contingency;
    public final OrderTimeInForce timeInForce;
    public final Exchange triggerExchange;
    public final Exchange hedgeExchange;
    public final RoundingType rounding;
    public final Decimal slippage;
    public final boolean paused;
    public final TradeAccount triggerAccount;
    public final TradeAccount hedgeAccount;

    public HedgeMissionEntryRequest(InstrumentClass triggerClass, Decimal deltaFloor, Decimal deltaCeiling,
                                    HedgeWith hedgeWith, Instrument hedgeInstrument, Decimal underlyingRatio,
                                    Decimal hedgePercentage, OrderType orderType, OrderContingency contingency,
                                    OrderTimeInForce timeInForce, Exchange triggerExchange, Exchange hedgeExchange,
                                    RoundingType rounding, Decimal slippage, boolean paused,
                                    TradeAccount triggerAccount, TradeAccount hedgeAccount) {
        this.triggerClass = triggerClass;
        this.deltaFloor = deltaFloor;
        this.deltaCeiling = deltaCeiling;
        this.hedgeWith = hedgeWith;
        this.hedgeInstrument = hedgeInstrument;
        this.underlyingRatio = underlyingRatio;
        this.hedgePercentage = hedgePercentage;
        this.orderType = orderType;
        this.contingency = contingency;
        this.timeInForce = timeInForce;
        this.triggerExchange = triggerExchange;
        this.hedgeExchange = hedgeExchange;
        this.rounding = rounding;
        this.slippage = slippage;
        this.paused = paused;
        this.triggerAccount = triggerAccount;
        this.hedgeAccount = hedgeAccount;
    }

    @Override
    public String toString() {
        return "trigger " + triggerClass + ", band [" + deltaFloor + ", " + deltaCeiling + "], hedge with "
                + hedgeWith + " " + hedgeInstrument + ", ratio " + underlyingRatio + ", " + hedgePercentage + "%, "
                + orderType + ", " + rounding + ", slippage " + slippage;
    }
}
