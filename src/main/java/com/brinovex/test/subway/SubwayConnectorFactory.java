/*
 * Builds a SubwayConnection and calls create on it. It returns null only when the constructor
 * throws IOException; create logs its own failures, so an unconnected object may still be
 * returned.
 */
package com.brinovex.test.subway;

import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.test.interfaces.ISubwayConnection;

import java.io.IOException;

import org.apache.log4j.Logger;

public class SubwayConnectorFactory {

    private static final Logger logger = ThreadedLogger.getLogger("freeway.SubwayConnectorFactory");

    public static ISubwayConnection createSubwayConnection(String host, int port) {
        ISubwayConnection result = null;
        try {
            result = new SubwayConnection(host, port);
            result.create();
        } catch (IOException e) {
            logger.error("Factory has failed to instantiate a subway connection.", e);
        }

        return result;
    }
}
