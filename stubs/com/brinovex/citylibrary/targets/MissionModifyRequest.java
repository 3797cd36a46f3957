// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.targets;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.TradeAccount;
import com.brinovex.citylibrary.Trader;
import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.instruments.InstrumentSide;

import java.util.List;

/**
 * New settings for a mission; null instrument sides keep the mission's own.
 */
public class MissionModifyRequest extends MissionEntryRequest {
    public final long missionId;

    public MissionModifyRequest(long missionId, String name, List<InstrumentSide> instrumentSides, int quantity,
                                int desiredQuantity, Decimal desiredEdge, TargetingState state, Trader trader,
                                TradeAccount account, boolean bidEnabled, boolean askEnabled, Exchange bidExchange,
                                Exchange askExchange, boolean bidAutoStart, boolean askAutoStart, int priority) {
        super(name, instrumentSides, quantity, desiredQuantity, desiredEdge, state, trader, account, bidEnabled,
                askEnabled, bidExchange, askExchange, bidAutoStart, askAutoStart, priority);
        this.missionId = missionId;
    }
}
