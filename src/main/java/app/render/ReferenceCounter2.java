/*
 * Keeps per-name counters of bookmark starts and ends, plus the last node counted for each.
 * onNodeChanged feeds inserted or removed subtrees through countNode, which recurses into
 * composite nodes and sends node types 9 and 10 to the adjust methods. CountingVisitor calls the
 * same methods with visited nodes, always as additions.
 */
package app.render;

import app.core.StringDictionary;

public final class ReferenceCounter2 implements Marker7 {
    public Document2 sink;
    public StringDictionary cache;

    /**
     * Counts can go negative when a removal arrives for a name never added, since the entry is
     * created at 0 and then decremented.
     */
    public static final class NodeCounts {
        public NamedNode start;
        public int startCount;
        public NamedElement end;
        public int endCount;

        public NodeCounts(byte b) {
        }

        public NodeCounts() {
            this((byte) 0);
        }
    }

    public static final class CountingVisitor extends NodeVisitor4 {
        public ReferenceCounter2 owner;

        @Override
        public final int visitNamedElement(NamedElement bookmarkEnd) {
            owner.adjustEndCount(bookmarkEnd.name, bookmarkEnd);
            return 0;
        }

        @Override
        public final int visitNamedNode(NamedNode bookmarkStart) {
            owner.adjustStartCount(bookmarkStart.name, bookmarkStart);
            return 0;
        }

        public CountingVisitor(ReferenceCounter2 counter) {
            owner = counter;
        }
    }

    /**
     * A missing entry is created only when z is true. With z false, an unknown name yields null.
     */
    public final NodeCounts getOrCreateEntry(String str, boolean z) {
        Object value = cache.getValue(str);
        if (!(value != null || !z)) {
            value = new NodeCounts();
            cache.insert(str, value, false);
        }
        return (NodeCounts) value;
    }

    /**
     * With z true each start or end adds one and is remembered; with z false each subtracts one
     * and clears the stored node. Example: inserting a subtree holding one start and one end named
     * "a" takes both counts from 0 to 1, and removing it returns both to 0 with null nodes.
     */
    public final void countNode(Node2 node, boolean z) {
        if (node.isComposite()) {
            ParentNode parent = (ParentNode) node;
            for (Node2 child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
                countNode(child, z);
            }
        } else if (node.getNodeType() == 9) {
            NamedNode start = (NamedNode) node;
            adjustStartCount(start.name, z ? start : null);
        } else if (node.getNodeType() == 10) {
            NamedElement end = (NamedElement) node;
            adjustEndCount(end.name, z ? end : null);
        }
    }

    /**
     * Only the latest node is kept, so after two ends named "x" the count is 2 and end is the
     * second one.
     */
    public final void adjustEndCount(String str, NamedElement end) {
        NodeCounts counts = getOrCreateEntry(str, true);
        int i = counts.endCount;
        if (end != null) {
            i++;
        } else {
            i--;
        }
        counts.endCount = i;
        counts.end = end;
    }

    public final void adjustStartCount(String str, NamedNode start) {
        NodeCounts counts = getOrCreateEntry(str, true);
        int i = counts.startCount;
        if (start != null) {
            i++;
        } else {
            i--;
        }
        counts.startCount = i;
        counts.start = start;
    }

    public ReferenceCounter2(Document2 document) {
        sink = document;
    }

    /**
     * An inserted node's bookmark starts and ends are counted as added, a removed node's as
     * removed.
     */
    @Override
    public final void onNodeChanged(int action, IndexedRef2 change) {
        if (action == 2 || action == 3) {
            countNode(change.head, action == 2);
        }
    }
}
