package com.brinovex.freeway.api.services;

import com.brinovex.freeway.api.Auction;

/**
 * Services for interacting with auctions.
 */
public interface IAuctionService {

    /**
     * Responds to an auction with a quantity and price.
     */
    boolean respond(long auctionId, int quantity, double price);

    /**
     * Responds to an auction with a quantity and price for an account, with a comment.
     */
    boolean respond(long auctionId, int quantity, double price, String account, String comment);

    /**
     * Gets the auction.
     */
    Auction getAuction(long auctionId);
}
