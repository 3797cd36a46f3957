/*
 * Holds the values TargetService sends when it submits or modifies a target mission: name,
 * instrument symbols, quantities, edge and side.
 */
package com.brinovex.test.facades;

import com.brinovex.freeway.api.Order;

import java.util.Collection;

public class TargetMissionDetails {
    public final String missionName;
    /**
     * TargetService turns each symbol into a bid and an ask InstrumentSide; the collection is
     * stored as passed.
     */
    public final Collection<String> instruments;
    public final int quantity;
    public final int desiredQuantity;
    public final double desiredEdge;
    public final Order.Side side;

    public TargetMissionDetails(String missionName, Collection<String> instruments, int quantity, int desiredQuantity,
                                double desiredEdge, Order.Side side) {
        this.missionName = missionName;
        this.instruments = instruments;
        this.quantity = quantity;
        this.desiredQuantity = desiredQuantity;
        this.desiredEdge = desiredEdge;
        this.side = side;
    }

}
