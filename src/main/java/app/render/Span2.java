/*
 * Start and end positions tied to an owning field; EMPTY is a shared instance with no owner and
 * both positions at 0.
 */
package app.render;

public final class Span2 {
    public static Span2 EMPTY = new Span2(null, 0, 0);
    public FieldBase owner;
    public int start;
    public int end;

    public Span2(FieldBase parent, int span, int end) {
        this.owner = parent;
        this.start = span;
        this.end = end;
    }
}
