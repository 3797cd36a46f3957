/*
 * Wraps a theo service and forwards every call unchanged except setLean. setLean instead sends the
 * container a signal carrying the instrument, the lean and this object's queue, then blocks until
 * a reply is put on the queue, so the lean has been handled before the method returns. Reads such
 * as getLean go straight to the wrapped service.
 */
package com.brinovex.test.facades;

import com.brinovex.freeway.api.Greeks;
import com.brinovex.freeway.api.IContainer;
import com.brinovex.freeway.api.VolatilityCurve;
import com.brinovex.freeway.api.services.ITheoService;
import com.brinovex.test.signals.InternalTheoSignals;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

public class FreewayTestTheoService implements ITheoService
{
	private final ITheoService theoService;
	private final IContainer container; 

	/**
	 * This reply channel is shared by every setLean call; replies are matched only by the order
	 * they arrive in, so each call assumes it is the only one waiting.
	 */
	private final LinkedBlockingQueue eventQueue = new LinkedBlockingQueue();
	
	public FreewayTestTheoService(ITheoService theoService, IContainer container)
	{
		this.theoService = theoService;
		this.container = container;
	}

	@Override
	public Greeks getGreeks(String instrumentId)
	{
		// The Greeks reads without an underlying price leave that choice to the wrapped service,
		// while the overloads pass an explicit price.
		return theoService.getGreeks(instrumentId);
	}

	@Override
	public Greeks getBidGreeks(String instrumentId)
	{
		return theoService.getBidGreeks(instrumentId);
	}

	@Override
	public Greeks getAskGreeks(String instrumentId)
	{
		return theoService.getAskGreeks(instrumentId);
	}

	@Override
	public Greeks getGreeks(String instrumentId, double underlyingPrice)
	{
		return theoService.getGreeks(instrumentId, underlyingPrice);
	}

	@Override
	public Greeks getBidGreeks(String instrumentId, double underlyingPrice)
	{
		return theoService.getBidGreeks(instrumentId, underlyingPrice);
	}

	@Override
	public Greeks getAskGreeks(String instrumentId, double underlyingPrice)
	{
		return theoService.getAskGreeks(instrumentId, underlyingPrice);
	}

	@Override
	public void setTheo(String instrumentId, double underlyingPrice, double theo, double delta)
	{
		// The theo is applied directly through the wrapped service, with no signal or wait, unlike
		// setLean.
		theoService.setTheo(instrumentId, underlyingPrice, theo, delta);
	}

	@Override
	public double getLean(String instrumentId)
	{
		return theoService.getLean(instrumentId);
	}

	@Override
	public double getUnderlyingOffset(String instrumentMonth)
	{
		return theoService.getUnderlyingOffset(instrumentMonth);
	}

	@Override
	public void setLean(String idSymbol, double lean)
	{
		try {
			container.signal(new InternalTheoSignals.SetLeanSignal(idSymbol,lean,eventQueue));
			// The reply value is ignored; the take only shows that the signal was handled.
			eventQueue.take();
		}
		catch(Throwable e) {
			throw new RuntimeException("Unexpected exception waiting for set lean event");
		}
	}

	@Override
	public void setUnderlyingOffset(String instrumentMonth, double offset)
	{
		// The offset, interest rate, carry cost and volatility setters write straight to the
		// wrapped service rather than going through the container.
		theoService.setUnderlyingOffset(instrumentMonth, offset);
	}

	@Override
	public double getInterestRate(String instrumentMonth)
	{
		return theoService.getInterestRate(instrumentMonth);
	}

	@Override
	public void setInterestRate(String instrumentMonth, double rate)
	{
		theoService.setInterestRate(instrumentMonth, rate);
	}

	@Override
	public double getCarryCost(String instrumentMonth)
	{
		return theoService.getCarryCost(instrumentMonth);
	}

	@Override
	public void setCarryCost(String instrumentMonth, double cost)
	{
		theoService.setCarryCost(instrumentMonth, cost);
	}

	@Override
	public void setVolatility(String instrumentId, double volatility)
	{
		theoService.setVolatility(instrumentId, volatility);
	}

	@Override
	public void setVolatilityCurve(String instrumentMonth, VolatilityCurve curve)
	{
		theoService.setVolatilityCurve(instrumentMonth, curve);
	}

	@Override
	public VolatilityCurve getVolatilityCurve(String instrumentMonth)
	{
		return theoService.getVolatilityCurve(instrumentMonth);
	}

	@Override
	public void setVolatilitySlide(String instrumentMonth, VolatilityCurve.VolatilitySlide slide)
	{
		theoService.setVolatilitySlide(instrumentMonth, slide);
	}

	@Override
	public VolatilityCurve.VolatilitySlide getVolatilitySlide(String instrumentMonth)
	{
		return theoService.getVolatilitySlide(instrumentMonth);
	}

	@Override
	public double calculateImpliedVolatility(String idSymbol, double price, double underlyingPrice) throws IllegalArgumentException
	{
		// Any IllegalArgumentException thrown by the wrapped service passes through unchanged.
		return theoService.calculateImpliedVolatility(idSymbol, price, underlyingPrice);
	}

	@Override
	public double calculateImpliedVolatility(String idSymbol, double price, double underlyingPrice, Date effectiveDate)
			throws IllegalArgumentException
	{
		return theoService.calculateImpliedVolatility(idSymbol, price, underlyingPrice, effectiveDate);
	}

	@Override
	public void publish()
	{
		// The call is forwarded as is; none of the setters here buffer values, so nothing extra is
		// flushed.
		theoService.publish();
	}

	@Override
	public SkewPivot getSkewPivot(String symbol)
	{
		// The three per-symbol getters return the wrapped service's answers unchanged.
		return theoService.getSkewPivot(symbol);
	}

	@Override
	public PointType getPointType(String symbol)
	{
		return theoService.getPointType(symbol);
	}

	@Override
	public ModelType getModelType(String symbol)
	{
		return theoService.getModelType(symbol);
	}

}
