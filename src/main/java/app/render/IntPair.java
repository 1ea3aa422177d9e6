/*
 * A width and height pair that copies itself through clone and compares by both values.
 */
package app.render;

/**
 * A pair of integer values compared by value.
 */
public final class IntPair extends ReleasableHolder
    implements Copyable2, Cloneable
{
    public int width;

    public int height;

    /**
     * Creates a new {@code IntPair} with the specified {@code width} and
     * {@code height}.
     */
    public IntPair(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    public final Copyable2 copy()
    {
        Object o;
        try
        {
            o = this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        return (IntPair) o;
    }

    @Override
    public final boolean isInherited()
    {
        // A pair is never reported as inherited.
        return false;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Null, or an object of any other class, is unequal.
        if (obj == null || IntPair.class != obj.getClass())
        {
            return false;
        }
        IntPair other = (IntPair) obj;
        return width == other.width && height == other.height;
    }

    @Override
    public final int hashCode()
    {
        // Example: (2, 3) hashes to 31 * 2 + 3 = 65.
        return 31 * width + height;
    }
}
