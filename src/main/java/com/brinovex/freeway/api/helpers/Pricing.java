package com.brinovex.freeway.api.helpers;

import com.brinovex.citylibrary.Decimal;
import com.brinovex.citylibrary.instruments.Instrument;
import com.brinovex.citylibrary.interfaces.instrumentcenter.IInstrumentCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;

import java.math.BigDecimal;

public final class Pricing {

    private Pricing() {
    }

    /**
     * The valid price of the instrument nearest to price: a whole number of its tick size (the
     * tick of the table's band that price falls in, for variable ticks).
     */
    public static double findClosestPrice(String idSymbol, double price) {
        Instrument instrument = RegistryCenter.get(IInstrumentCenter.class).getInstrumentFromIdSymbol(idSymbol);
        double tick = instrument.isVariableTick
                ? instrument.variableTickSizeTable.getMinPriceIncrement(new Decimal(price))
                : instrument.minPriceIncrement;
        long ticks = Math.round(price / tick);
        return BigDecimal.valueOf(tick).multiply(BigDecimal.valueOf(ticks)).doubleValue();
    }
}
