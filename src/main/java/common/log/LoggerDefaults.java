/*
 * Looks up the default logger class by name while this class initializes; a missing class makes
 * initialization fail with NoClassDefFoundError.
 */
package common.log;

public class LoggerDefaults
{
    public static Class loggerClass = null;

    // default logger class, looked up by name
    static {
        if (loggerClass == null) {
            try {
                loggerClass = Class.forName("common.log.SimpleLogger");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

    /**
     * Static initializers run in textual order, so loggerClass is set before this reads it.
     */
    public static final String defaultLoggerName = loggerClass.getName();
}
