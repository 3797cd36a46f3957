package com.brinovex.freeway.api.services;

import com.brinovex.freeway.api.Position;
import com.brinovex.freeway.api.PositionRisk;

import java.util.Collection;
import java.util.Date;

/**
 * Services for interacting with the current position, and its risk profile.
 */
public interface IPositionService {

    /**
     * Gets the position risk.
     */
    PositionRisk getPositionRisk();

    /**
     * Gets the position risk for a symbol.
     */
    PositionRisk getPositionRisk(String idSymbol);

    /**
     * Gets the position risk of a portfolio.
     */
    PositionRisk getPositionRiskByPortfolio(String portfolio);

    /**
     * Gets the position risk of a symbol in a portfolio.
     */
    PositionRisk getPositionRisk(String portfolio, String idSymbol);

    /**
     * Gets the risk of 1 unit of 'idSymbol'.
     */
    PositionRisk getInstrumentRisk(String idSymbol);

    /**
     * Gets the risk of 1 unit of 'idSymbol' for the given underlying price, volatility and days to expiration.
     */
    PositionRisk getInstrumentRisk(String idSymbol, double underlyingPrice, double yearVolatility, int daysToExpiration);

    /**
     * Returns a plain Collection, unlike the SortedSet snapshots of orders and trades, so no
     * iteration order is promised.
     */
    Collection<Position> getPositions();

    /**
     * Portfolio-scoped overload, taking the same portfolio string as getPositionRiskByPortfolio.
     */
    Collection<Position> getPositions(String portfolio);

    void commitPositions(Date positionDate);
}
