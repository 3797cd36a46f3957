// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.exchange;

import com.brinovex.citylibrary.ConnectExchange;
import com.brinovex.citylibrary.DisconnectExchange;
import com.brinovex.citylibrary.ResetMarketDataFeeds;
import com.brinovex.citylibrary.constants.Exchange;

import java.util.Collection;

public interface IExchangeHub {
    void getExchanges(Collection<Exchange> exchanges);

    void connectExchange(ConnectExchange request);

    void disconnectExchange(DisconnectExchange request);

    void resetMarketDataFeeds(ResetMarketDataFeeds request);
}
