// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.interfaces.quotingcenter;

/**
 * The quoting center; the jobs only look it up.
 */
public interface IQuotingCenter {
}
