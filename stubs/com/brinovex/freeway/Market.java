// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.constants.OrderSource;
import com.brinovex.citylibrary.constants.Side;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.interfaces.ordercenter.IOrderCenter;
import com.brinovex.citylibrary.interfaces.tradecenter.ITradeCenter;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.citylibrary.ordering.Order;
import com.brinovex.citylibrary.trades.Trade;
import com.brinovex.citylibrary.trades.TradeRemovalRequest;
import com.brinovex.freeway.api.Book;
import com.brinovex.freeway.api.Prices;
import com.brinovex.freeway.api.messages.BookDepthMessage;
import com.brinovex.freeway.api.messages.MarketBidAskMessage;
import com.brinovex.freeway.api.messages.MarketLastMessage;
import com.brinovex.freeway.api.messages.OrderMessage;
import com.brinovex.freeway.api.messages.TradeMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

import static com.brinovex.freeway.api.Order.Status.BOOKED;
import static com.brinovex.freeway.api.Order.Status.CANCELLED;
import static com.brinovex.freeway.api.Order.Status.FILLED;
import static com.brinovex.freeway.api.Order.Status.PARTIAL;

/**
 * The order books, orders, trades and positions of the server. A limit order trades against the
 * opposite side at the resting price while it crosses, in price then time order, and books the
 * rest; an order without a price takes what is there and the rest is cancelled. Every fill makes a
 * trade and moves the position of its instrument; every change is sent as messages.
 */
public class Market implements IOrderCenter, ITradeCenter {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    private final FreewayCenter center;
    private final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    private final Map<Long, Trade> trades = new LinkedHashMap<Long, Trade>();
    private final Map<String, Integer> positions = new LinkedHashMap<String, Integer>();
    private long nextOrderId = 1;
    private long nextTradeId = 1;
    private long nextPriority = 1;

    public Market(FreewayCenter center) {
        this.center = center;
    }

    public long submit(String idSymbol, com.brinovex.freeway.api.Order.Side side, int quantity, double price,
                       OrderSource source, Object owner) {
        synchronized (center) {
            Order order = new Order(nextOrderId++, idSymbol, side, quantity, price, source, owner);
            orders.put(order.orderId, order);
            if (center.instrumentCenter.getInstrumentFromIdSymbol(idSymbol) == null || quantity <= 0) {
                order.status = CANCELLED;
                LOGGER.info("order center: rejected " + order.toApiOrder());
                center.publish(new OrderMessage(order.orderId));
                return order.orderId;
            }
            List<Trade> made = new ArrayList<Trade>();
            match(order, made);
            center.publish(new OrderMessage(order.orderId));
            afterChange(idSymbol, made);
            return order.orderId;
        }
    }

    /**
     * A live order takes the new quantity (its total, filled part included) and price, and is
     * matched again; false when it is not live or already filled that far.
     */
    public boolean modify(long orderId, int quantity, double price) {
        synchronized (center) {
            Order order = orders.get(orderId);
            if (order == null || !order.isLive() || quantity <= order.filled) {
                return false;
            }
            order.quantity = quantity;
            order.price = price;
            order.booked = 0;
            List<Trade> made = new ArrayList<Trade>();
            match(order, made);
            center.publish(new OrderMessage(orderId));
            afterChange(order.idSymbol, made);
            return true;
        }
    }

    public void cancel(long orderId) {
        synchronized (center) {
            Order order = orders.get(orderId);
            if (order == null || !order.isLive()) {
                return;
            }
            order.booked = 0;
            order.status = CANCELLED;
            center.publish(new OrderMessage(orderId));
            afterChange(order.idSymbol, new ArrayList<Trade>());
        }
    }

    public long manualTrade(String idSymbol, int quantity, double price, com.brinovex.freeway.api.Order.Side side, Date date) {
        synchronized (center) {
            if (center.instrumentCenter.getInstrumentFromIdSymbol(idSymbol) == null) {
                throw new IllegalArgumentException("Unknown instrument " + idSymbol);
            }
            Trade trade = trade(0, idSymbol, side, quantity, price, date);
            LOGGER.info("trade center: manual trade " + trade.tradeId + " " + side + " " + quantity + " " + idSymbol + " @ " + price);
            center.hedgeCenter.onTrades(Collections.singletonList(trade));
            return trade.tradeId;
        }
    }

    private void match(Order order, List<Trade> made) {
        int remaining = order.quantity - order.filled;
        List<Order> opposite = side(order.idSymbol, order.side == com.brinovex.freeway.api.Order.Side.BUY
                ? com.brinovex.freeway.api.Order.Side.SELL : com.brinovex.freeway.api.Order.Side.BUY);
        for (Order resting : opposite) {
            boolean crosses = Double.isNaN(order.price)
                    || (order.side == com.brinovex.freeway.api.Order.Side.BUY ? resting.price <= order.price : resting.price >= order.price);
            if (remaining == 0 || !crosses) {
                break;
            }
            int quantity = Math.min(remaining, resting.booked);
            resting.booked -= quantity;
            resting.status = resting.booked == 0 ? FILLED : PARTIAL;
            made.add(fill(resting, quantity));
            made.add(fill(order, quantity, resting.price));
            remaining -= quantity;
            center.publish(new OrderMessage(resting.orderId));
            center.publish(new MarketLastMessage(order.idSymbol, quantity, resting.price));
        }
        if (remaining == 0) {
            order.booked = 0;
            order.status = FILLED;
        } else if (Double.isNaN(order.price)) {
            order.booked = 0;
            order.status = CANCELLED;
        } else {
            order.booked = remaining;
            order.priority = nextPriority++;
            order.status = order.filled > 0 ? PARTIAL : BOOKED;
        }
    }

    private Trade fill(Order order, int quantity) {
        return fill(order, quantity, order.price);
    }

    private Trade fill(Order order, int quantity, double price) {
        order.filled += quantity;
        order.filledValue += quantity * price;
        Trade trade = trade(order.orderId, order.idSymbol, order.side, quantity, price, new Date());
        center.publish(new TradeMessage(trade.tradeId, order.orderId, false));
        return trade;
    }

    private Trade trade(long orderId, String idSymbol, com.brinovex.freeway.api.Order.Side side, int quantity, double price, Date date) {
        Trade trade = new Trade(nextTradeId++, orderId, idSymbol,
                side == com.brinovex.freeway.api.Order.Side.BUY ? Side.BID : Side.ASK, quantity, price, date);
        trades.put(trade.tradeId, trade);
        positions.merge(idSymbol, trade.signedQuantity(), Integer::sum);
        return trade;
    }

    /**
     * After a change of the book of idSymbol: its market data, then the hedge and target missions.
     */
    private void afterChange(String idSymbol, List<Trade> made) {
        center.publish(new MarketBidAskMessage(idSymbol));
        center.publish(new BookDepthMessage(idSymbol));
        center.playbackService.onMarketData(idSymbol, prices(idSymbol), book(idSymbol));
        center.hedgeCenter.onTrades(made);
        center.targetCenter.work();
    }

    /**
     * The live orders of one side, best price first, then oldest.
     */
    private List<Order> side(String idSymbol, final com.brinovex.freeway.api.Order.Side side) {
        List<Order> result = new ArrayList<Order>();
        for (Order order : orders.values()) {
            if (order.isLive() && order.side == side && order.idSymbol.equals(idSymbol)) {
                result.add(order);
            }
        }
        Comparator<Order> byPrice = Comparator.comparingDouble(o -> o.price);
        result.sort((side == com.brinovex.freeway.api.Order.Side.BUY ? byPrice.reversed() : byPrice)
                .thenComparingLong(o -> o.priority));
        return result;
    }

    public Book book(String idSymbol) {
        synchronized (center) {
            return new Book(levels(idSymbol, com.brinovex.freeway.api.Order.Side.BUY),
                    levels(idSymbol, com.brinovex.freeway.api.Order.Side.SELL));
        }
    }

    private Book.BookEntry[] levels(String idSymbol, com.brinovex.freeway.api.Order.Side side) {
        Map<Double, Integer> levels = new TreeMap<Double, Integer>(
                side == com.brinovex.freeway.api.Order.Side.BUY ? Comparator.<Double>reverseOrder() : Comparator.<Double>naturalOrder());
        for (Order order : side(idSymbol, side)) {
            levels.merge(order.price, order.booked, Integer::sum);
        }
        List<Book.BookEntry> entries = new ArrayList<Book.BookEntry>();
        for (Map.Entry<Double, Integer> level : levels.entrySet()) {
            entries.add(new Book.BookEntry(level.getKey(), level.getValue()));
        }
        return entries.toArray(new Book.BookEntry[0]);
    }

    /**
     * Top of book, 0 @ 0.0 for an empty side.
     */
    public Prices prices(String idSymbol) {
        Book book = book(idSymbol);
        Book.BookEntry bid = book.bid.length > 0 ? book.bid[0] : new Book.BookEntry(0.0, 0);
        Book.BookEntry ask = book.ask.length > 0 ? book.ask[0] : new Book.BookEntry(0.0, 0);
        return new Prices(bid.price, bid.quantity, ask.price, ask.quantity);
    }

    public com.brinovex.freeway.api.Order apiOrder(long orderId) {
        synchronized (center) {
            Order order = orders.get(orderId);
            return order == null ? null : order.toApiOrder();
        }
    }

    /**
     * The orders of one owner (every order for null), as the job API shows them.
     */
    public List<com.brinovex.freeway.api.Order> apiOrders(Object owner, boolean liveOnly) {
        synchronized (center) {
            List<com.brinovex.freeway.api.Order> result = new ArrayList<com.brinovex.freeway.api.Order>();
            for (Order order : orders.values()) {
                if ((owner == null || order.owner == owner) && (!liveOnly || order.isLive())) {
                    result.add(order.toApiOrder());
                }
            }
            return result;
        }
    }

    public int position(String idSymbol) {
        synchronized (center) {
            return positions.getOrDefault(idSymbol, 0);
        }
    }

    /**
     * The instruments whose position is not flat, with their positions.
     */
    public Map<String, Integer> positions() {
        synchronized (center) {
            Map<String, Integer> open = new LinkedHashMap<String, Integer>();
            for (Map.Entry<String, Integer> position : positions.entrySet()) {
                if (position.getValue() != 0) {
                    open.put(position.getKey(), position.getValue());
                }
            }
            return open;
        }
    }

    public int classPosition(Collection<Instrument> instruments) {
        synchronized (center) {
            int total = 0;
            for (Instrument instrument : instruments) {
                total += positions.getOrDefault(instrument.idSymbol, 0);
            }
            return total;
        }
    }

    public Trade getTrade(long tradeId) {
        synchronized (center) {
            return trades.get(tradeId);
        }
    }

    @Override
    public Order getOrder(long orderId) {
        synchronized (center) {
            return orders.get(orderId);
        }
    }

    @Override
    public void getTradeSnapshot(Collection<Trade> result) {
        synchronized (center) {
            result.addAll(trades.values());
        }
    }

    /**
     * Takes the trade out, and its quantity out of the position.
     */
    @Override
    public void removeTrade(TradeRemovalRequest request) {
        synchronized (center) {
            Trade trade = trades.remove(request.tradeId);
            if (trade != null) {
                positions.merge(trade.idSymbol, -trade.signedQuantity(), Integer::sum);
                LOGGER.info("trade center: removed trade " + trade.tradeId);
            }
        }
    }
}
