// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.constants;

public enum OrderSource {
    ORDER_JOB, ORDER_AUTO_HEDGE, ORDER_TARGET
}
