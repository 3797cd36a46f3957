// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary;

import com.brinovex.citylibrary.constants.Exchange;

/**
 * A request to the exchange hub.
 */
public class ResetMarketDataFeeds {
    public final Exchange exchange;

    public ResetMarketDataFeeds(Exchange exchange) {
        this.exchange = exchange;
    }
}
