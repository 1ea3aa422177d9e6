package app.render;

/**
 * One stretch of a note's text as it is laid out: the nodes from start to end (both included).
 * The segments of one note are chained through next in layout order.
 */
public final class NoteSegment {
    public Node2 start;
    public Node2 end;
    public NoteSegment next;

    public NoteSegment(Node2 start, Node2 end) {
        this.start = start;
        this.end = end;
    }
}
