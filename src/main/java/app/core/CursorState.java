package app.core;

/**
 * Only the stream is set on construction; the counters and offset start at zero.
 */
public final class CursorState {
    public int elementCount;
    public long offset;
    public StreamOwner stream;
    public int pageIndex;
    public CursorState(StreamOwner stream) {
        this.stream = stream;
    }
}
