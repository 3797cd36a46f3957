/*
 * Interface for per-symbol instrument access. It covers price views (top of book, market, all
 * prices, settlement, full book), artificial markets, expression matching, instrument id lookup,
 * instrument details, strategy creation, starting and stopping symbols, days to expiration, and
 * the sets of all and active symbols.
 */
package com.brinovex.freeway.api.services;

import com.brinovex.freeway.api.Book;
import com.brinovex.freeway.api.InstrumentDetails;
import com.brinovex.freeway.api.Prices;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

public interface IInstrumentService {

    // Prices.
    Prices getTopOfBook(String idSymbol);

    Prices getMarketPrices(String idSymbol);

    Prices getAllPrices(String idSymbol);

    /**
     * The return type is the boxed Double rather than double, so a caller must allow for null.
     */
    Double getSettlementPrice(String idSymbol, Date date);

    Book getBook(String idSymbol);

    void setArtificialMarket(String idSymbol, int bidSize, double bidPrice, int offerSize, double offerPrice);

    boolean matches(String idSymbol, String expression);

    String getInstrumentId(String idSymbol);

    Collection<String> getInstrumentIds(String idSymbol);

    void requestSnapshot();

    InstrumentDetails getInstrumentDetails(String instrumentIdSymbol);

    void createStrategy(Collection<InstrumentDetails.LegDetails> legDetails, String strategyComment);

    void startSymbol(String idSymbol);

    void stopSymbol(String idSymbol);

    double getDaysToExpiration(String idSymbol);

    double getTradingDaysToExpiration(String idSymbol);

    Set<String> getAllSymbols();

    Set<String> getActiveSymbols();
}
