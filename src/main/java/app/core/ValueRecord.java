/*
 * Holds a count and an offset read from a DataReader, the 32-bit count first and then the 64-bit
 * offset.
 */
package app.core;

public final class ValueRecord
{
    public final void readFrom(final DataReader stream)
    {
        count_ = stream.readInt();
        offset_ = stream.readInt64();
    }

    public int count_;

    public long offset_;
}
