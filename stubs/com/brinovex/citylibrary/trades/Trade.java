// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.trades;

import com.brinovex.citylibrary.constants.Side;

import java.util.Date;

/**
 * A trade as the trade center keeps it; orderQuoteId is 0 for a manual trade.
 */
public class Trade {
    public final long tradeId;
    public final long orderQuoteId;
    public final String idSymbol;
    public final Side side;
    public final int quantity;
    public final double price;
    public final Date date;

    public Trade(long tradeId, long orderQuoteId, String idSymbol, Side side, int quantity, double price, Date date) {
        this.tradeId = tradeId;
        this.orderQuoteId = orderQuoteId;
        this.idSymbol = idSymbol;
        this.side = side;
        this.quantity = quantity;
        this.price = price;
        this.date = date;
    }

    public long getTradeId() {
        return tradeId;
    }

    public long getOrderQuoteId() {
        return orderQuoteId;
    }

    /**
     * Bought quantity positive, sold negative.
     */
    public int signedQuantity() {
        return side == Side.BID ? quantity : -quantity;
    }
}
