package app.render;

/**
 * The segments that the text of one note is laid out in, chained from the first.
 */
public final class NoteEntry {
    public NoteSegment firstSegment;

    public final NoteSegment getFirstSegment() {
        return this.firstSegment;
    }
}
