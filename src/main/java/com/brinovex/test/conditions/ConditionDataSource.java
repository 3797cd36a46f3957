/*
 * Declares what a condition may read: the order, quote and instrument services, the ids of the
 * most recently seen instrument and RFQ, and the two callbacks that receive those messages.
 */
package com.brinovex.test.conditions;

import com.brinovex.freeway.InstrumentService;
import com.brinovex.freeway.OrderService;
import com.brinovex.freeway.QuoteService;
import com.brinovex.freeway.api.messages.InstrumentMessage;
import com.brinovex.freeway.api.messages.RequestForQuoteMessage;

public interface ConditionDataSource
{
    InstrumentService getInstrumentService();

    OrderService getOrderService();

    QuoteService getQuoteService();

    String getMostRecentInstrumentAddition();

    String getMostRecentRFQ();

    void onRFQ(RequestForQuoteMessage rfqMessage);

    void onInstrument(InstrumentMessage instrumentMessage);
}
