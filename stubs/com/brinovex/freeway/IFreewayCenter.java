// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway;

/**
 * The server itself, as the registry knows it.
 */
public interface IFreewayCenter {
}
