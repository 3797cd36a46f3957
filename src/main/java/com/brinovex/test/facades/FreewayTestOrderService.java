/*
 * Wraps an order service so that cancel, modify and submit go through the container as signals,
 * while reads are forwarded directly. Each signalling call blocks on a queue shared by all three
 * until a reply arrives. Instrument ids and order ids touched by these calls build up until the
 * get-and-clear methods drain them.
 */
package com.brinovex.test.facades;

import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.Order;
import com.brinovex.freeway.api.OrderRequest;
import com.brinovex.freeway.api.services.IOrderService;
import com.brinovex.test.signals.InternalOrderSignals;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.LinkedBlockingQueue;

public class FreewayTestOrderService implements IOrderService
{
	private final IOrderService orderService;
	private final IContainer container; 
	/**
	 * Replies are matched only by the order they arrive in, so each blocking call assumes it is
	 * the only one waiting on this queue.
	 */
	private final LinkedBlockingQueue eventQueue = new LinkedBlockingQueue();
	private Set<String> touchedInstruments = new HashSet<String>();
	private Set<Long> touchedOrders = new HashSet<Long>();
	
	public FreewayTestOrderService(IOrderService orderService, IContainer container)
	{
		this.orderService = orderService;
		this.container = container;
	}

	@Override public void cancel(long orderId)
	{
		try {
			container.signal(new InternalOrderSignals.CancelOrderSignal(orderId,eventQueue));
			// The reply value is discarded; the take only waits until the signal has been handled.
			eventQueue.take();
		}
		catch(Throwable e) {
			throw new RuntimeException("Unexpected exception waiting for submit order event");
		}
	}

	@Override public int getActiveOrderCount()
	{
		return orderService.getActiveOrderCount();
	}

	@Override public SortedSet<Order> snapshot()
	{
		return orderService.snapshot();
	}

	@Override public SortedSet<Order> snapshot(String expression)
	{
		return orderService.snapshot(expression);
	}

	@Override public Order getOrder(long orderId)
	{
		return orderService.getOrder(orderId);
	}

	@Override public boolean isMyOrder(long orderId)
	{
		return orderService.isMyOrder(orderId);
	}

	@Override public boolean modify(long orderId, int quantity, double price)
	{
		try {
			// The order is recorded before signalling, so it counts as touched even if the modify
			// fails.
			touchedOrders.add(orderId);
			container.signal(new InternalOrderSignals.ModifyOrderSignal(orderId, quantity, price, eventQueue));
			// The reply is expected to be a Boolean; any failure, including a failed cast or an
			// interruption, becomes a RuntimeException without its cause.
			return (Boolean)eventQueue.take();
		}
		catch(Throwable e) {
			throw new RuntimeException("Unexpected exception waiting for submit order event");
		}
	}

	@Override public long submit(OrderRequest request)
	{
		try {
			touchedInstruments.add(request.instrumentId);
			container.signal(new InternalOrderSignals.NewOrderSignal(request, eventQueue));
			Long orderId = (Long)eventQueue.take(); 
			touchedOrders.add(orderId);
			return orderId;
		}
		catch(Throwable e) {
			throw new RuntimeException("Unexpected exception waiting for submit order event");
		}
	}

	public Set<String> getAndClearTouchedInstruments() {
		// The set is copied and then cleared, so the returned set is unaffected by later calls.
		Set<String> result = new HashSet<String>();
		result.addAll(touchedInstruments);
		touchedInstruments.clear();
		return result;
	}

	public Set<Long> getAndClearTouchedOrders() {
		Set<Long> result = new HashSet<Long>();
		result.addAll(touchedOrders);
		touchedOrders.clear();
		return result;
	}
}
