/*
 * Base class that every job extends. begin stores the container it is handed, and the service
 * accessors, variable readers, log and stopJob all forward to that stored container. The message
 * handlers and end do nothing unless a subclass overrides them. Each forwarding method
 * dereferences the stored container, so calling one before begin has run throws
 * NullPointerException.
 */
package com.brinovex.freeway.api;

import com.brinovex.freeway.api.messages.BookDepthMessage;
import com.brinovex.freeway.api.messages.InstrumentMessage;
import com.brinovex.freeway.api.messages.MarketBidAskMessage;
import com.brinovex.freeway.api.messages.MarketLastMessage;
import com.brinovex.freeway.api.messages.OrderMessage;
import com.brinovex.freeway.api.messages.QuoteMessage;
import com.brinovex.freeway.api.messages.RequestForQuoteMessage;
import com.brinovex.freeway.api.messages.Signal;
import com.brinovex.freeway.api.messages.TradeMessage;
import com.brinovex.freeway.api.services.IInstrumentService;
import com.brinovex.freeway.api.services.IOrderService;
import com.brinovex.freeway.api.services.IPositionService;
import com.brinovex.freeway.api.services.IQuoteService;
import com.brinovex.freeway.api.services.ITheoService;
import com.brinovex.freeway.api.services.ITradeService;

/**
 * Base of every job. The container calls install, then begin, then the handlers of the messages
 * the job subscribed to, all on the job's event thread, and end when the job stops.
 */
public abstract class AbstractJob {

    /**
     * Null until begin sets it.
     */
    private IContainer container;

    /**
     * Declares the job's variables and their defaults.
     */
    public abstract void install(IJobSetup setup);

    /**
     * A subclass that overrides begin must call super.begin first, as FinishListener does, or
     * every helper below has no container to reach.
     */
    public void begin(IContainer container) {
        this.container = container;
    }

    public void end(IContainer container) {
    }

    public void onSignal(Signal signal) {
    }

    public void onOrder(OrderMessage msg) {
    }

    public void onTrade(TradeMessage msg) {
    }

    public void onQuote(QuoteMessage msg) {
    }

    public void onRequestForQuote(RequestForQuoteMessage msg) {
    }

    public void onInstrument(InstrumentMessage msg) {
    }

    public void onMarketBidAsk(MarketBidAskMessage msg) {
    }

    public void onMarketLast(MarketLastMessage msg) {
    }

    public void onBookDepth(BookDepthMessage msg) {
    }

    public void onTimer() {
    }

    protected IInstrumentService instruments() {
        return container.getInstrumentService();
    }

    protected IOrderService orders() {
        return container.getOrderService();
    }

    protected IQuoteService quotes() {
        return container.getQuoteService();
    }

    protected ITheoService theos() {
        return container.getTheoService();
    }

    protected ITradeService trades() {
        return container.getTradeService();
    }

    protected IPositionService positions() {
        return container.getPositionService();
    }

    public String getStringVar(String name) {
        return container.getVariable(name);
    }

    public boolean getBooleanVar(String name) {
        // Boolean.parseBoolean gives true only for "true", ignoring case. Any other text, or a
        // null variable, gives false.
        return Boolean.parseBoolean(container.getVariable(name));
    }

    public double getDoubleVar(String name) {
        // Double.parseDouble throws NumberFormatException for non-numeric text, and
        // NullPointerException if getVariable returns null.
        return Double.parseDouble(container.getVariable(name));
    }

    public void log(String message) {
        container.log(message);
    }

    public void stopJob(String reason) {
        container.stopJob(reason);
    }
}
