package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the address of each image an export writes or links, at the fine level.
 */
public final class OutputLog {
    public static final Logger logger = Logger.getLogger(OutputLog.class.getName());

    public static void addRecord(String address) {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("image written: " + address);
        }
    }
}
