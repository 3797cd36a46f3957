package com.brinovex.freeway.api;

/**
 * The pricing model's values for an instrument.
 */
public class Greeks {
}
