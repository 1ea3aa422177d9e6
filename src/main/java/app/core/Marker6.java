package app.core;

/**
 A marker structure used when searching for
 marker objects.
 */
public final class Marker6
{
    /**
     * Immutable. Offset holds the constructor's startIndex.
     */
    public final long position;
    public final int offset;
    public final int length;

    /**
     Initializes a new instance of the Marker6 structure.
     @param startIndex The start index.
     @param position The symbol position.
     @param length The total length.
     */
    public Marker6(int startIndex, long position, int length)
    {
        this.position = position;
        this.offset = startIndex;
        this.length = length;
    }

    /**
     Gets a value indicating if the current object
     is a termination marker.
     @return **true** if the length is -1; otherwise **false**.
     */
    public final boolean isTerminal()
    {
        // Only -1 is terminal; a length of zero is an ordinary marker.
        return this.length == -1;
    }
}
