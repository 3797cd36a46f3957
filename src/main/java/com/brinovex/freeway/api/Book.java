package com.brinovex.freeway.api;

import java.util.Arrays;

/**
 * The depth of an instrument: bids from high to low, asks from low to high.
 */
public class Book {
    public final BookEntry[] bid;
    public final BookEntry[] ask;

    public Book(BookEntry[] bid, BookEntry[] ask) {
        this.bid = bid;
        this.ask = ask;
    }

    public static class BookEntry {
        public final double price;
        public final int quantity;

        public BookEntry(double price, int quantity) {
            this.price = price;
            this.quantity = quantity;
        }

        @Override
        public String toString() {
            return quantity + " @ " + price;
        }
    }

    @Override
    public String toString() {
        return "bid " + Arrays.toString(bid) + " ask " + Arrays.toString(ask);
    }
}
