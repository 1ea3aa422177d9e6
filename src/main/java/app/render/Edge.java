/*
 * Links two Document3 values with an integer kind, two flags and five IntHashMap tables. The
 * constructor creates every table empty, so none of them is null after construction.
 */
package app.render;

import app.core.IntHashMap;

public final class Edge {
    public boolean closed;
    public boolean filled;
    public IntHashMap inputs;
    public IntHashMap outputs;
    public IntHashMap wires;
    public IntHashMap loops;
    public IntHashMap labels;
    public Document3 from;
    public Document3 to;
    public int kind;

    public Edge(Document3 from, Document3 to, int kind) {
        inputs = new IntHashMap();
        outputs = new IntHashMap();
        wires = new IntHashMap();
        loops = new IntHashMap();
        labels = new IntHashMap();
        this.from = from;
        this.to = to;
        this.kind = kind;
    }
}
