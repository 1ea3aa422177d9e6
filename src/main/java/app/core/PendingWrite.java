package app.core;

public final class PendingWrite {
    public StreamReader stream;
    public BitField buffer;
    public int start;
    public int end;
    public long offset;
    public int length;

    public PendingWrite(StreamReader source) {
        // buffer starts as a new BitField. start, end, offset and length start at zero.
        this.buffer = new BitField();
        this.stream = source;
    }
}
