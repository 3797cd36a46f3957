// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.interfaces.tradecenter;

import com.brinovex.citylibrary.trades.Trade;
import com.brinovex.citylibrary.trades.TradeRemovalRequest;

import java.util.Collection;

public interface ITradeCenter {
    void getTradeSnapshot(Collection<Trade> trades);

    void removeTrade(TradeRemovalRequest request);
}
