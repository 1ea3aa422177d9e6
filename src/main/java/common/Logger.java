package common;

import common.log.ConsoleLogger;
import common.log.LoggerDefaults;

import java.security.AccessControlException;

/**
 * This abstract class follows the bridge (or adapter) pattern, providing
 * a uniform API for an arbitrary logging facility. It delegates method calls
 * to a concrete logging implementation specified by the system property
 * "logger", which should be set to the fully qualified name of the
 * subclass to use.
 *
 */
public abstract class Logger
{
    /**
     * Created once by getLogger. It is public and writable, so assigning it replaces the logger
     * for every later caller.
     */
    public static Logger instance;
    
    /**
     * Retrieves the Logger instance, which is loaded once when this method
     * is first called (no constructor arguments required). The class to use
     * is taken from the system property "logger", which should hold the
     * fully qualified name of the subclass; if it is not set, the default
     * logger name is used. If the class cannot be instantiated, a
     * ConsoleLogger is used instead.
     *
     * @param clazz not used
     * @return the logger instance
     */
    public final static Logger getLogger(Class clazz)
    {
        // The outer check skips the lock once set, and the inner check stops threads that waited
        // for the lock from creating a second logger.
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    // This is preset so the warning names the default if getProperty throws
                    // AccessControlException before loggerName is reassigned.
                    String loggerName = LoggerDefaults.defaultLoggerName;
                    try {
                        loggerName = System.getProperty("logger");
                        if (loggerName == null) {
                            loggerName = LoggerDefaults.defaultLoggerName;
                        }
                        // The class needs an accessible no-argument constructor. A class that is
                        // not a Logger fails the cast with ClassCastException, which is not caught
                        // here, and instance stays null.
                        instance =
                            (Logger) Class.forName(loggerName).newInstance();
                    } catch (IllegalAccessException ie) {
                        // Every caught failure falls back to a ConsoleLogger and then warns
                        // through it.
                        instance = new ConsoleLogger();
                        instance.warn(new StringBuffer()
                                .append("Could not instantiate logger ")
                                .append(loggerName)
                                .append(" using default").toString());
                    } catch (InstantiationException ie) {
                        instance = new ConsoleLogger();
                        instance.warn(new StringBuffer()
                                .append("Could not instantiate logger ")
                                .append(loggerName)
                                .append(" using default").toString());
                    } catch (AccessControlException ie) {
                        instance = new ConsoleLogger();
                        instance.warn(new StringBuffer()
                                .append("Could not instantiate logger ")
                                .append(loggerName)
                                .append(" using default").toString());
                    } catch (ClassNotFoundException cnfe) {
                        instance = new ConsoleLogger();
                        instance.warn(new StringBuffer()
                                .append("Could not instantiate logger ")
                                .append(loggerName)
                                .append(" using default").toString());
                    }
                }
            }
        }
        return instance;
    }
    
    public abstract void warn(Object msg);

    public abstract void warnWithStack(Object msg, Throwable t);
}
