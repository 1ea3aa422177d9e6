/*
 * Logger that writes each warning to standard error after a "Warning:  " prefix; warnWithStack
 * also prints the throwable's stack trace.
 */
package common.log;

import common.Logger;

public class ConsoleLogger extends Logger
{
    /**
     * When true, both methods print nothing.
     */
    public boolean quiet = false;
    
    public ConsoleLogger()
    {
    }

    @Override
    public void warn(Object msg)
    {
        if (! quiet) {
            System.err.print("Warning:  ");
            System.err.println(msg);
        }
    }

    @Override
    public void warnWithStack(Object msg, Throwable error)
    {
        // A null error throws NullPointerException unless quiet is set.
        if (! quiet) {
            System.err.print("Warning:  ");
            System.err.println(msg);
            error.printStackTrace();
        }
    }
}
