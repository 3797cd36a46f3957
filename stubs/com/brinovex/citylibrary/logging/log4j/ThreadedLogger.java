// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.logging.log4j;

import org.apache.log4j.Logger;

public final class ThreadedLogger {

    private ThreadedLogger() {
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
