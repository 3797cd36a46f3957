// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.hedging;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.TradeAccount;
import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.constants.OrderContingency;
import com.brinovex.citylibrary.constants.OrderTimeInForce;
import com.brinovex.citylibrary.constants.OrderType;
import com.brinovex.citylibrary.instruments.Instrument;

/**
 * New settings for a mission; its trigger class stays.
 */
public class HedgeMissionModifyRequest extends HedgeMissionEntryRequest {
    public final long hedgeMissionId;

    public HedgeMissionModifyRequest(long hedgeMissionId, Decimal deltaFloor, Decimal deltaCeiling,
                                     HedgeWith hedgeWith, Instrument hedgeInstrument, Decimal underlyingRatio,
                                     Decimal hedgePercentage, OrderType orderType, OrderContingency contingency,
                                     OrderTimeInForce timeInForce, Exchange triggerExchange, Exchange hedgeExchange,
                                     RoundingType rounding, Decimal slippage, boolean paused,
                                     TradeAccount triggerAccount, TradeAccount hedgeAccount) {
        super(null, deltaFloor, deltaCeiling, hedgeWith, hedgeInstrument, underlyingRatio, hedgePercentage, orderType,
                contingency, timeInForce, triggerExchange, hedgeExchange, rounding, slippage, paused, triggerAccount,
                hedgeAccount);
        this.hedgeMissionId = hedgeMissionId;
    }
}
