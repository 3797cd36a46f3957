/*
 * Holds one hedge mission's settings; every value is fixed at construction except slippage, which
 * can still be changed afterwards.
 */
package com.brinovex.test.facades;

import com.brinovex.freeway.api.Order;

public class HedgeMissionDetails {
	
	/**
	 * The constant names are the only rounding rule given here; nothing in this class applies
	 * them.
	 */
	public enum RoundMode
	{
		NORMAL,UP_ALWAYS,DOWN_ALWAYS
	}
	
	public final String triggerInstrument;
	public final String hedgeInstrument;
	public final double deltaFloor;
	public final double deltaCeiling;
	public final double underlyingRatio;
	public final double hedgePercentage;
	public final Order.Type type;
	public final RoundMode roundMode;
	/**
	 * This is the one non-final field, so it can be changed after construction.
	 */
	public double slippage;

	public HedgeMissionDetails(String triggerInstrument, String hedgeInstrument, double deltaFloor,
			double deltaCeiling, double underlyingRatio, double hedgePercentage, Order.Type type, RoundMode roundMode, double slippage)
	{
		super();
		this.triggerInstrument = triggerInstrument;
		this.hedgeInstrument = hedgeInstrument;
		this.deltaFloor = deltaFloor;
		this.deltaCeiling = deltaCeiling;
		this.underlyingRatio = underlyingRatio;
		this.hedgePercentage = hedgePercentage;
		this.type = type;
		this.roundMode = roundMode;
		this.slippage = slippage;
	}
	
}
