package com.brinovex.freeway.api.services;

import com.brinovex.freeway.api.Greeks;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.Quote;
import com.brinovex.freeway.api.QuotePair;
import com.brinovex.freeway.api.QuoteSettings;

import java.util.Set;

/**
 * Services for working with quotes and RFQs.
 */
public interface IQuoteService {

    /**
     * These are the settings that respondToRFQ(String, int) responds with. They are set through
     * setQuoteSettings.
     */
    QuoteSettings getQuoteSettings(String idSymbol);

    /**
     * Sets the quote settings for 'idSymbol'.
     */
    void setQuoteSettings(String idSymbol, QuoteSettings quoteSettings);

    /**
     * Starts quoting the 'idSymbol'.
     */
    void startQuoting(String idSymbol);

    /**
     * Stops quoting the 'idSymbol'.
     */
    void stopQuoting(String idSymbol);

    /**
     * Set form of isQuoting, covering all symbols at once.
     */
    Set<String> getQuotingInstruments();

    /**
     * Cancels all quotes.
     */
    void stopAllQuotes();

    /**
     * Responds to an RFQ with the quote settings specified by {@link #setQuoteSettings(String, QuoteSettings)}.
     */
    void respondToRFQ(String idSymbol, int quantity);

    /**
     * Responds to an RFQ with the given quote settings.
     */
    void respondToRFQ(String idSymbol, QuoteSettings quoteSettings, int quantity);

    /**
     * Submits a RFQ request indicating a specific exchange.
     */
    void requestForQuote(String idSymbol, int quantity, String exchangeId);

    /**
     * The overloads without an Order.Side read or set the level for the symbol. The Order.Side
     * overloads address one side only.
     */
    int getTickLevel(String idSymbol);

    int getTickLevel(String idSymbol, Order.Side side);

    void setTickLevel(String idSymbol, int level);

    void setTickLevel(String idSymbol, int level, Order.Side side);

    /**
     * Takes no Order.Side, so it is not limited to one side.
     */
    void resetTickLevel(String idSymbol);

    Quote getQuote(long quoteId);

    boolean isQuoting(String idSymbol);

    boolean isRFQActive(String idSymbol);

    /**
     * RFQ settings are read separately from getQuoteSettings. respondToRFQ(String, QuoteSettings,
     * int) can respond with settings other than the stored quote settings.
     */
    QuoteSettings getRFQSettings(String idSymbol);

    /**
     * Both this and getBookedQuote return a QuotePair for the symbol.
     */
    QuotePair getMostRecentQuote(String idSymbol);

    QuotePair getBookedQuote(String idSymbol);

    /**
     * Submits a quote for 'idSymbol'.
     */
    void submit(String idSymbol, int bidSize, double bidPrice, int offerSize, double offerPrice);

    /**
     * Same as {@link #submit(String, int, double, int, double)} but with greek values.
     */
    void submit(String idSymbol, int bidSize, double bidPrice, int offerSize, double offerPrice, Greeks bidGreeks, Greeks offerGreeks);
}
