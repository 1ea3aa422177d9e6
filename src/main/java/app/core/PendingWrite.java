package app.core;

public final class PendingWrite {
    public StreamReader reader;
    public BitField flags;
    public int type;
    public int dataSize;
    public long end;
    public int size;

    public PendingWrite(StreamReader source) {
        // flags starts as a new BitField. type, dataSize, end and size start at zero.
        this.flags = new BitField();
        this.reader = source;
    }
}
