package com.brinovex.freeway.api;

/**
 * One side of a quote.
 */
public class Quote {
    public final double price;
    public final int quantity;

    public Quote(double price, int quantity) {
        this.price = price;
        this.quantity = quantity;
    }
}
