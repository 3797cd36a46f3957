package com.brinovex.freeway.api;

import com.brinovex.freeway.api.messages.Signal;
import com.brinovex.freeway.api.services.IInstrumentService;
import com.brinovex.freeway.api.services.IOrderService;
import com.brinovex.freeway.api.services.IPlaybackService;
import com.brinovex.freeway.api.services.IPositionService;
import com.brinovex.freeway.api.services.IQuoteService;
import com.brinovex.freeway.api.services.ITheoService;
import com.brinovex.freeway.api.services.ITradeService;

/**
 * What the platform gives a running job: its variables, grids and log, its subscriptions, and the
 * services.
 */
public interface IContainer {

    String getVariable(String name);

    void log(String message);

    void addGrid(String name, String[] columns);

    IGrid getGrid(String name);

    /**
     * Sends the signal to every job subscribed to signals, this one included.
     */
    void signal(Signal signal);

    void stopJob(String reason);

    void failJob(String reason);

    void subscribeToSignals();

    void subscribeToOrderMessages();

    void subscribeToTradeMessages();

    void subscribeToQuoteMessages();

    void subscribeToRequestForQuoteMessages();

    void subscribeToInstrumentMessages();

    void subscribeToAuctionMessages();

    void subscribeToMarketBidAskMessages();

    void subscribeToMarketLastMessages();

    void subscribeToBookDepthMessages();

    /**
     * Market messages are delivered only for the instruments the expression matches.
     */
    void filterMarketMessages(String expression);

    void filterOnlyExchangeQuotes(boolean onlyExchangeQuotes);

    IInstrumentService getInstrumentService();

    IOrderService getOrderService();

    IQuoteService getQuoteService();

    ITheoService getTheoService();

    ITradeService getTradeService();

    IPositionService getPositionService();

    IPlaybackService getPlaybackService();
}
