/*
 * Holds a range kind with its start and end nodes.
 */
package app.render;

public final class RangeMarker {
    public int kind;
    public Node2 startNode;
    public Node2 endNode;

    /**
     * Leaves both nodes null until a caller assigns them.
     */
    public RangeMarker(int kind) {
        this.kind = kind;
        this.startNode = null;
        this.endNode = null;
    }

    public RangeMarker(int kind, Node2 start, Node2 end) {
        this.kind = kind;
        this.startNode = start;
        this.endNode = end;
    }

    public int getKind() {
        return this.kind;
    }
}
