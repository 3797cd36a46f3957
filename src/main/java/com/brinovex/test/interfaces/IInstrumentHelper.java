/*
 * Supplies instrument symbols as strings for tests. The no-argument getters return any symbol of
 * one kind (future, option, index, equity, strategy, future strategy) or fixed parent symbols one
 * and two per kind. The one-argument forms take an origin or underlying symbol and return a
 * related symbol, its underlying, or an expression form.
 */
package com.brinovex.test.interfaces;

public interface IInstrumentHelper {

	public abstract String getAnyFuture();
	public abstract String getAnyOption();
	public abstract String getAnyIndex();
	public abstract String getAnyEquity();
	public abstract String getAnyStrategy();
	public abstract String getAnyFutureStrategy();
	public abstract String getOptionParentSymbolOne();
	public abstract String getOptionParentSymbolTwo();
	public abstract String getEquityParentSymbolOne();
	public abstract String getEquityParentSymbolTwo();
	public abstract String getIndexParentSymbolOne();
	public abstract String getIndexParentSymbolTwo();
	public abstract String getFutureParentSymbolOne();
	public abstract String getFutureParentSymbolTwo();
	public abstract String getFuture(final String origin);
	public abstract String getEquity(final String origin);
	public abstract String getIndex(final String origin);
	public abstract String getOption(final String origin);
	public abstract String getStrategy(final String origin);
	public abstract String getFutureStrategy(final String origin);
	public abstract String getOptionFollowingUnderlying(final String underlying);
	public abstract String getUnderlying(final String origin);
	public abstract String convertToExpression(final String origin);
}
