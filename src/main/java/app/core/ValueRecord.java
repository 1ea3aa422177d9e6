package app.core;

public final class ValueRecord
{
    public final void readFrom(final BinaryReader stream)
    {
        // The int must be read before the long; the order follows the stream layout.
        count_ = stream.readInt();
        offset_ = stream.readLong();
    }

    public int count_;

    public long offset_;
}
