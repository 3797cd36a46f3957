// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.interfaces.quotingcenter.IQuotingCenter;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.freeway.api.Greeks;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.Quote;
import com.brinovex.freeway.api.QuotePair;
import com.brinovex.freeway.api.QuoteSettings;
import com.brinovex.freeway.api.messages.RequestForQuoteMessage;
import com.brinovex.freeway.api.services.IQuoteService;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Keeps the latest quote submitted per instrument, and sends requests for quotes to the jobs.
 * Quotes do not reach the order books in the stand-in.
 */
public class QuoteService implements IQuoteService, IQuotingCenter {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    private final FreewayCenter center;
    private final Map<String, QuotePair> quotes = new ConcurrentHashMap<String, QuotePair>();

    public QuoteService(FreewayCenter center) {
        this.center = center;
    }

    @Override
    public void submit(String idSymbol, int bidSize, double bidPrice, int offerSize, double offerPrice) {
        quotes.put(idSymbol, new QuotePair(new Quote(bidPrice, bidSize), new Quote(offerPrice, offerSize)));
        LOGGER.info("quote service: quote " + idSymbol + " " + bidSize + " @ " + bidPrice + " / " + offerSize + " @ " + offerPrice);
    }

    @Override
    public void submit(String idSymbol, int bidSize, double bidPrice, int offerSize, double offerPrice, Greeks bidGreeks, Greeks offerGreeks) {
        submit(idSymbol, bidSize, bidPrice, offerSize, offerPrice);
    }

    @Override
    public QuotePair getMostRecentQuote(String idSymbol) {
        return quotes.get(idSymbol);
    }

    @Override
    public void requestForQuote(String idSymbol, int quantity, String exchangeId) {
        LOGGER.info("quote service: request for quote " + idSymbol + " " + quantity + " on " + exchangeId);
        center.publish(new RequestForQuoteMessage(idSymbol));
    }

    @Override
    public QuoteSettings getQuoteSettings(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setQuoteSettings(String idSymbol, QuoteSettings quoteSettings) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void startQuoting(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void stopQuoting(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public Set<String> getQuotingInstruments() {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void stopAllQuotes() {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void respondToRFQ(String idSymbol, int quantity) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void respondToRFQ(String idSymbol, QuoteSettings quoteSettings, int quantity) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public int getTickLevel(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public int getTickLevel(String idSymbol, Order.Side side) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setTickLevel(String idSymbol, int level) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setTickLevel(String idSymbol, int level, Order.Side side) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void resetTickLevel(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public Quote getQuote(long quoteId) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public boolean isQuoting(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public boolean isRFQActive(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public QuoteSettings getRFQSettings(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public QuotePair getBookedQuote(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }
}
