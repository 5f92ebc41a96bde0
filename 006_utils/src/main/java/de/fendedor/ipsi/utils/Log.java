package de.fendedor.ipsi.utils;

import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;

/**
 * Static logging facade. All calls go to one logger from the common LogFactory.
 */
public class Log {

    private static final ILogger LOGGER = LogFactory.getLogger(Log.class);

    private Log() {
    }

    public static void trace(Object message) {
        LOGGER.trace(message);
    }

    public static void debug(Object message) {
        LOGGER.debug(message);
    }

    public static void debug(Object message, Throwable t) {
        LOGGER.debug(message, t);
    }

    public static void error(Object message) {
        LOGGER.error(message);
    }
}
