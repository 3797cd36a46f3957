// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

import com.brinovex.freeway.api.Position;
import com.brinovex.freeway.api.PositionRisk;
import com.brinovex.freeway.api.services.IPositionService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Positions are the day's trades; the stand-in carries no position from an earlier day, so the
 * committed position equals the day position.
 */
public class PositionService implements IPositionService {
    private final FreewayCenter center;

    public PositionService(FreewayCenter center) {
        this.center = center;
    }

    @Override
    public PositionRisk getInstrumentRisk(String idSymbol) {
        int position = center.market.position(idSymbol);
        return new PositionRisk(position, position);
    }

    /**
     * The positions that are not flat.
     */
    @Override
    public Collection<Position> getPositions() {
        List<Position> positions = new ArrayList<Position>();
        for (Map.Entry<String, Integer> position : center.market.positions().entrySet()) {
            positions.add(new Position(position.getKey(), position.getValue()));
        }
        return positions;
    }

    @Override
    public PositionRisk getPositionRisk() {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public PositionRisk getPositionRisk(String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public PositionRisk getPositionRiskByPortfolio(String portfolio) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public PositionRisk getPositionRisk(String portfolio, String idSymbol) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public PositionRisk getInstrumentRisk(String idSymbol, double underlyingPrice, double yearVolatility, int daysToExpiration) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public Collection<Position> getPositions(String portfolio) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }

    @Override
    public void commitPositions(Date positionDate) {
        throw new UnsupportedOperationException("not in the stand-in platform");
    }
}
