/*
 * Interface to trades: look one up by id, take a sorted snapshot of all trades or of one symbol,
 * and book a manual trade from explicit fields, which returns a long.
 */
package com.brinovex.freeway.api.services;

import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.Trade;

import java.util.Date;
import java.util.SortedSet;

/**
 * Services for interacting with trades.
 */
public interface ITradeService {

    /**
     * Gets the trade.
     */
    Trade getTrade(long tradeId);

    SortedSet<Trade> snapshot();

    SortedSet<Trade> snapshot(String idSymbol);

    long manualTrade(String idSymbol, int quantity, double price, Order.Side side, Date date, String account, String broker, String exchange, String clearingAccount, String externalTradeId, String comment);
}
