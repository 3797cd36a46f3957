/*
 * Holds a nested VolatilitySlide type; neither class declares any members.
 */
package com.brinovex.freeway.api;

public class VolatilityCurve {

    public static class VolatilitySlide {
    }
}
