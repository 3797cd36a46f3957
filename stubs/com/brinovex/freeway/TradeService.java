// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.constants.Side;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.Trade;
import com.brinovex.freeway.api.services.ITradeService;

import java.util.Date;
import java.util.SortedSet;

public class TradeService implements ITradeService {
    private final FreewayCenter center;

    public TradeService(FreewayCenter center) {
        this.center = center;
    }

    @Override
    public Trade getTrade(long tradeId) {
        com.brinovex.citylibrary.trades.Trade trade = center.market.getTrade(tradeId);
        return trade == null ? null : new Trade(trade.tradeId, trade.orderQuoteId, trade.idSymbol,
                trade.side == Side.BID ? Order.Side.BUY : Order.Side.SELL, trade.quantity, trade.price, trade.date);
    }

    @Override
    public SortedSet<Trade> snapshot() {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public SortedSet<Trade> snapshot(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    /**
     * A trade outside the market, that moves the position; the other details are not kept.
     */
    @Override
    public long manualTrade(String idSymbol, int quantity, double price, Order.Side side, Date date, String account,
                            String broker, String exchange, String clearingAccount, String externalTradeId, String comment) {
        return center.market.manualTrade(idSymbol, quantity, price, side, date);
    }
}
