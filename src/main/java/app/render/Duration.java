/*
 * Holds a length of time as a double count of milliseconds, with conversions to and from minutes
 * at 60000 ms per minute, value equality and a clone-based copy.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.HashUtil;

public class Duration implements Cloneable
{
    public double millis;

    public Duration(double millis)
    {
        this.millis = millis;
    }

    public Duration()
    {
        this.millis = 0;
    }

    public static Duration ofMinutes(double minutes)
    {
        // For example, 1.5 minutes gives 90000.0 ms.
        return new Duration(minutes * 60000.0);
    }

    public double getMinutes()
    {
        return millis / 60000.0;
    }

    /**
     * Returns whatever DateParseHelper.milliArcMinutesToRadians gives for millis, not text.
     */
    public double toText()
    {
        return DateParseHelper.milliArcMinutesToRadians(this.millis);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (doc.util.Strings.referenceEquals(null, obj))
        {
            return false;
        }
        if (doc.util.Strings.referenceEquals(this, obj))
        {
            return true;
        }
        // Exact class match, so a subclass instance never equals a Duration.
        if (obj.getClass() != Duration.class)
        {
            return false;
        }
        Duration other = (Duration)obj;
        if (doc.util.Strings.referenceEquals(null, other))
        {
            return false;
        }
        if (doc.util.Strings.referenceEquals(this, other))
        {
            return true;
        }
        // Plain == on doubles: NaN never equals itself, and 0.0 equals -0.0.
        return other.millis == this.millis;

    }

    @Override
    public int hashCode()
    {
        return HashUtil.hashDouble(this.millis);
    }


    /**
     * Duration implements Cloneable, so clone succeeds; the checked exception is only rewrapped as
     * IllegalStateException.
     */
    public final Duration copy()
    {
        try
        {
            return (Duration)this.clone();
        }
        catch (java.lang.CloneNotSupportedException exception)
        {
            throw new java.lang.IllegalStateException(exception);
        }
    }
}
