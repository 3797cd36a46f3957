/*
 * Interface to the options pricing model, keyed by idSymbol. Callers read greeks (overall, bid or
 * ask side, with or without a quantity), set theoretical values, and read or set lean, underlying
 * offset, interest rate, carry cost, volatility, volatility curve and slide. Implied volatility is
 * computed from an underlying price and delta. The nested enums name the skew pivot, curve point
 * type and pricing model that the last three getters return.
 */
package com.brinovex.freeway.api.services;

import com.brinovex.freeway.api.Greeks;
import com.brinovex.freeway.api.VolatilityCurve;

import java.util.Date;

/**
 * Services for working with the options pricing model, and setting of curves.
 */
public interface ITheoService {

    Greeks getGreeks(String idSymbol);

    Greeks getBidGreeks(String idSymbol);

    Greeks getAskGreeks(String idSymbol);

    /**
     * These overloads add a quantity argument, typed double as in setTheo.
     */
    Greeks getGreeks(String idSymbol, double quantity);

    Greeks getBidGreeks(String idSymbol, double quantity);

    Greeks getAskGreeks(String idSymbol, double quantity);

    /**
     * Updates the theoretical values of 'idSymbol' in the pricer.
     */
    void setTheo(String idSymbol, double bidPrice, double askPrice, double quantity);

    double getLean(String idSymbol);

    double getUnderlyingOffset(String idSymbol);

    void setLean(String idSymbol, double alphaLean);

    void setUnderlyingOffset(String idSymbol, double underlyingOffset);

    double getInterestRate(String idSymbol);

    void setInterestRate(String idSymbol, double rate);

    double getCarryCost(String idSymbol);

    void setCarryCost(String idSymbol, double carryCost);

    /**
     * Takes a single volatility number; setVolatilityCurve below takes a whole VolatilityCurve.
     */
    void setVolatility(String idSymbol, double volatility);

    void setVolatilityCurve(String idSymbol, VolatilityCurve curve);

    VolatilityCurve getVolatilityCurve(String idSymbol);

    void setVolatilitySlide(String idSymbol, VolatilityCurve.VolatilitySlide slide);

    VolatilityCurve.VolatilitySlide getVolatilitySlide(String idSymbol);

    /**
     * Declares IllegalArgumentException for inputs the implementation rejects, so callers should
     * catch it.
     */
    double calculateImpliedVolatility(String idSymbol, double underlying, double underlyingDelta)
            throws IllegalArgumentException;

    /**
     * Same calculation as the overload above, with an explicit Date added.
     */
    double calculateImpliedVolatility(String idSymbol, double underlying, double underlyingDelta, Date date)
            throws IllegalArgumentException;

    void publish();

    /**
     * Returned by getSkewPivot.
     */
    public static enum SkewPivot {
        FIXED,
        FLOATING
    }

    /**
     * Returned by getPointType.
     */
    public static enum PointType {
        STRIKE, STRIKE_OFFSET, DELTA, PERCENT, STANDARD_DEVIATION
    }

    /**
     * The order of the constants fixes ordinal() and compareTo, so reordering them changes any
     * stored or compared ordinal. The trailing comma after the last constant is legal Java.
     */
    public static enum ModelType {
        UNDEFINED,
        BLACKSCHOLES,
        WHALEY,
        JUZHONG,
        NORMAL_ANALYTIC,
        NORMAL_BINOMIALTREE_AMER,
        NORMAL_BINOMIALTREE_EURO,
        NORMAL_BINOMIALTREE_NO_BOUND_AMER,
        NORMAL_BINOMIALTREE_NO_BOUND_EURO,
        BINOMIAL_DISC_DIV_AMER,
        BINOMIAL_DISC_DIV_EURO,
        IMPROVED_BINOMIAL_DISC_DIV_AMER,
        IMPROVED_BINOMIAL_DISC_DIV_EURO,
        API_PROVIDER,
        AMERICAN_CEV,
        EUROPEAN_CEV,
        EURODOLLAR_LOGNORMAL, ASIAN_DL, ASIAN_GC,
    }

    SkewPivot getSkewPivot(String idSymbol);

    PointType getPointType(String idSymbol);

    ModelType getModelType(String idSymbol);

}
