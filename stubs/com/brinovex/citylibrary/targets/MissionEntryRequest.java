// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.targets;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.TradeAccount;
import com.brinovex.citylibrary.Trader;
import com.brinovex.citylibrary.constants.Exchange;
import com.brinovex.citylibrary.instruments.InstrumentSide;

import java.util.List;

/**
 * The settings of a target mission: on each instrument side it works orders of desiredQuantity at
 * most until quantity is filled, priced desiredEdge inside the opposite side of the book.
 */
public class MissionEntryRequest {
    public final String name;
    public final List<InstrumentSide> instrumentSides;
    public final int quantity;
    public final int desiredQuantity;
    public final Decimal desiredEdge;
    public final TargetingState state;
    public final Trader trader;
    public final TradeAccount account;
    public final boolean bidEnabled;
    public final boolean askEnabled;
    public final Exchange bidExchange;
    public final Exchange askExchange;
    public final boolean bidAutoStart;
    public final boolean askAutoStart;
    public final int priority;

    public MissionEntryRequest(String name, List<InstrumentSide> instrumentSides, int quantity, int desiredQuantity,
                               Decimal desiredEdge, TargetingState state, Trader trader, TradeAccount account,
                               boolean bidEnabled, boolean askEnabled, Exchange bidExchange, Exchange askExchange,
                               boolean bidAutoStart, boolean askAutoStart, int priority) {
        this.name = name;
        this.instrumentSides = instrumentSides;
        this.quantity = quantity;
        this.desiredQuantity = desiredQuantity;
        this.desiredEdge = desiredEdge;
        this.state = state;
        this.trader = trader;
        this.account = account;
        this.bidEnabled = bidEnabled;
        this.askEnabled = askEnabled;
        this.bidExchange = bidExchange;
        this.askExchange = askExchange;
        this.bidAutoStart = bidAutoStart;
        this.askAutoStart = askAutoStart;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return name + " " + instrumentSides + ", quantity " + quantity + " in orders of " + desiredQuantity
                + ", edge " + desiredEdge + ", " + state;
    }
}
