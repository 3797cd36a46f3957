package com.brinovex.freeway.api;

/**
 * The position in one instrument: dayTrade is bought less sold today.
 */
public class Position {
    public final String instrumentId;
    public final int dayTrade;

    public Position(String instrumentId, int dayTrade) {
        this.instrumentId = instrumentId;
        this.dayTrade = dayTrade;
    }
}
