package com.brinovex.freeway.api;

/**
 * What an instrument is built on: its underlying, and its legs when it is a strategy.
 */
public class InstrumentDetails {
    public final String underlyingId;
    public final LegDetails[] legs;

    public InstrumentDetails(String underlyingId, LegDetails[] legs) {
        this.underlyingId = underlyingId;
        this.legs = legs;
    }

    public static class LegDetails {
        public final String instrumentId;

        public LegDetails(String instrumentId) {
            this.instrumentId = instrumentId;
        }
    }
}
