package common.log;

import common.Logger;

public class ConsoleLogger extends Logger
{
    /**
     * When true, both methods print nothing, including the stack trace.
     */
    public boolean quiet = false;
    
    public ConsoleLogger()
    {
    }

    @Override
    public void warn(Object arg0)
    {
        if (! quiet) {
            System.err.print("Warning:  ");
            System.err.println(arg0);
        }
    }

    @Override
    public void warnWithStack(Object arg0, Throwable arg1)
    {
        // A null arg1 throws NullPointerException unless quiet is set.
        if (! quiet) {
            System.err.print("Warning:  ");
            System.err.println(arg0);
            arg1.printStackTrace();
        }
    }
}
