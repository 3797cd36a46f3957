package com.brinovex.freeway.api;

/**
 * How an instrument is quoted.
 */
public class QuoteSettings {
}
