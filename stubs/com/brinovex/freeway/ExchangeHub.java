// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.ConnectExchange;
import com.brinovex.citylibrary.DisconnectExchange;
import com.brinovex.citylibrary.ResetMarketDataFeeds;
import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.exchange.IExchangeHub;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The exchanges of the loaded instruments. There is no connection behind them: connecting,
 * disconnecting and feed resets are logged and kept in order.
 */
public class ExchangeHub implements IExchangeHub {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    private final InstrumentCenter instrumentCenter;
    public final List<String> requests = new ArrayList<String>();

    public ExchangeHub(InstrumentCenter instrumentCenter) {
        this.instrumentCenter = instrumentCenter;
    }

    @Override
    public void getExchanges(Collection<Exchange> exchanges) {
        exchanges.addAll(instrumentCenter.exchanges());
    }

    @Override
    public void connectExchange(ConnectExchange request) {
        log("connect " + request.exchange);
    }

    @Override
    public void disconnectExchange(DisconnectExchange request) {
        log("disconnect " + request.exchange);
    }

    @Override
    public void resetMarketDataFeeds(ResetMarketDataFeeds request) {
        log("reset market data feeds " + request.exchange);
    }

    private synchronized void log(String request) {
        requests.add(request);
        LOGGER.info("exchange hub: " + request);
    }
}
