/*
 * A mutable position record that ties a stream to an element count, an offset and a page index.
 */
package app.core;

public final class CursorState {
    public int elementCount;
    public long offset;
    public AlignSetter stream;
    public int pageIndex;
    public CursorState(AlignSetter stream) {
        this.stream = stream;
    }
}
