/*
 * Declares no fields or methods; only the type name exists.
 */
package com.brinovex.freeway.api;

public class Auction {
}
