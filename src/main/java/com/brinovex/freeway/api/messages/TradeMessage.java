package com.brinovex.freeway.api.messages;

/**
 * Sent for every new trade; orderQuoteId is the order (or quote, when isQuote) that traded.
 */
public class TradeMessage {
    public final long tradeId;
    public final long orderQuoteId;
    public final boolean isQuote;

    public TradeMessage(long tradeId, long orderQuoteId, boolean isQuote) {
        this.tradeId = tradeId;
        this.orderQuoteId = orderQuoteId;
        this.isQuote = isQuote;
    }

    @Override
    public String toString() {
        return "trade message " + tradeId + " for " + (isQuote ? "quote " : "order ") + orderQuoteId;
    }
}
