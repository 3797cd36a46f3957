// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.ordering;

/**
 * A request for a price pushed to target subscribers; the stand-in sends none.
 */
public class RequestForPrice {
}
