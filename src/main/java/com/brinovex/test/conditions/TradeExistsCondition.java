/*
 * Marks the condition met when the trade center's current trades include one matching a given id,
 * read either as a trade id or as an order/quote id depending on the id type.
 */
package com.brinovex.test.conditions;

import com.brinovex.citylibrary.interfaces.ordercenter.IOrderCenter;
import com.brinovex.citylibrary.interfaces.tradecenter.ITradeCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.citylibrary.trades.Trade;
import com.brinovex.freeway.OrderService;
import com.brinovex.test.interfaces.IConditionDataSource;

import java.util.ArrayList;
import java.util.List;

public class TradeExistsCondition extends AbstractCondition
{
	final OrderService service;
	final long id;
	final IDType type;
	final ITradeCenter tradeCenter;
	final IOrderCenter orderCenter;

	public TradeExistsCondition(IDType type, long id, IConditionDataSource dataSource)
	{
		super(dataSource);
		this.service = dataSource.getOrderService();
		this.id = id;
		this.type = type;
		tradeCenter = RegistryCenter.get(ITradeCenter.class);
		orderCenter = RegistryCenter.get(IOrderCenter.class);
	}

	@Override public void evaluate()
	{
		// A new list is filled on each evaluation, so each check works from a fresh snapshot
		// rather than from trades left by an earlier call.
		List<Trade> trades = new ArrayList<Trade>();
		tradeCenter.getTradeSnapshot(trades);
		// A trade id counts only for IDType.TRADE, an order/quote id only for the other types.
		for(Trade trade:trades)
			if((type==IDType.TRADE && id == trade.getTradeId()) || (type!=IDType.TRADE && id == trade.getOrderQuoteId()))
				valid = true;
	}
}
