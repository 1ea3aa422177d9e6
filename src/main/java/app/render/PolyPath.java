package app.render;

import java.util.ArrayList;

/**
 * A closed outline as a list of nodes; the edge of node i runs to node i + 1, and the last edge
 * back to the first node.
 */
public final class PolyPath {
    /** One corner of the outline. */
    public static final class Node {
        public long point;

        public Node(long point) {
            this.point = point;
        }
    }

    public ArrayList<Node> nodes = new ArrayList<Node>();

    public PolyPath() {
    }

    public PolyPath(long[] points) {
        for (long point : points) {
            this.nodes.add(new Node(point));
        }
    }

    public final int getNodeCount() {
        return this.nodes.size();
    }

    public final Node getNode(int index) {
        return this.nodes.get(index);
    }

    /** The node at index, counted round the closed outline. */
    public final Node getWrappedNode(int index) {
        int count = this.nodes.size();
        return this.nodes.get(((index % count) + count) % count);
    }

    /** Adds a node after the node at index. */
    public final void insertAfter(int index, long point) {
        this.nodes.add(index + 1, new Node(point));
    }

    public final long[] toPoints() {
        long[] points = new long[this.nodes.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = this.nodes.get(i).point;
        }
        return points;
    }
}
