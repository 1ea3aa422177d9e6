/*
 * Carries an optional cause beside the message; getCause returns the stored field, so it is null
 * when the one-argument constructor is used.
 */
package app.core;

import java.io.IOException;

/** 
 * An IOException that can carry a cause.
 */
public final class CauseIOException
    extends IOException
{
    public Throwable   cause;

    public CauseIOException(
        String  message)
    {
        super(message);
    }

    public CauseIOException(
        String      message,
        Throwable   cause)
    {
        super(message);

        this.cause = cause;
    }

    @Override
    public final Throwable getCause()
    {
        return cause;
    }
}
