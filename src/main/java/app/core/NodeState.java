/*
 * Pairs a parent and a shape context with a Slice list that starts empty; items stays null until
 * assigned.
 */
package app.core;

import java.util.ArrayList;

public final class NodeState {
    public ShapeHolder context;

    public PathSource parent;

    public ArrayList<Slice> entries;

    public ArrayList items;

    public NodeState(PathSource parent, ShapeHolder context) {
        this.entries = new ArrayList();
        this.parent = parent;
        this.context = context;
    }
}
