// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.freeway.api.Greeks;
import com.brinovex.freeway.api.VolatilityCurve;
import com.brinovex.freeway.api.services.ITheoService;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Keeps the lean of each instrument; the stand-in has no pricing model.
 */
public class TheoService implements ITheoService {
    private static final Logger LOGGER = ThreadedLogger.getLogger("freeway.stub");

    private final Map<String, Double> leans = new ConcurrentHashMap<String, Double>();

    @Override
    public void setLean(String idSymbol, double alphaLean) {
        leans.put(idSymbol, alphaLean);
        LOGGER.info("theo service: lean of " + idSymbol + " set to " + alphaLean);
    }

    /**
     * The lean last set, 0 when none has been.
     */
    @Override
    public double getLean(String idSymbol) {
        return leans.getOrDefault(idSymbol, 0.0);
    }

    @Override
    public Greeks getGreeks(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public Greeks getBidGreeks(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public Greeks getAskGreeks(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public Greeks getGreeks(String idSymbol, double quantity) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public Greeks getBidGreeks(String idSymbol, double quantity) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public Greeks getAskGreeks(String idSymbol, double quantity) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setTheo(String idSymbol, double bidPrice, double askPrice, double quantity) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public double getUnderlyingOffset(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setUnderlyingOffset(String idSymbol, double underlyingOffset) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public double getInterestRate(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setInterestRate(String idSymbol, double rate) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public double getCarryCost(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setCarryCost(String idSymbol, double carryCost) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setVolatility(String idSymbol, double volatility) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setVolatilityCurve(String idSymbol, VolatilityCurve curve) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public VolatilityCurve getVolatilityCurve(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void setVolatilitySlide(String idSymbol, VolatilityCurve.VolatilitySlide slide) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public VolatilityCurve.VolatilitySlide getVolatilitySlide(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public double calculateImpliedVolatility(String idSymbol, double underlying, double underlyingDelta) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public double calculateImpliedVolatility(String idSymbol, double underlying, double underlyingDelta, Date date) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void publish() {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public SkewPivot getSkewPivot(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public PointType getPointType(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public ModelType getModelType(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }
}
