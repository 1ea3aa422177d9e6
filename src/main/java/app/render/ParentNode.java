package app.render;

import app.core.NullSentinelUtil;
import app.core.WrappedKeySet;
import java.util.Iterator;

/**
 * Children form a ring reachable only through lastChild, which is null when empty. Walks in child
 * order advance with getNextSibling() and stop when it returns null.
 */
public abstract class ParentNode<T extends Node2>
        extends Node2 implements NodeBuilder, Iterable<T> {
    // Children form a circular list; lastChild.nextSibling is the first child.
    public Node2 lastChild;

    public ParentNode() {
    }

    public ParentNode(Document3 document) {
        super(document);
    }

    public abstract boolean canAcceptChild(Node2 child);
    public abstract int visitAction(NodeVisitor4 visitor);
    public abstract int acceptVisitorResult(NodeVisitor4 visitor);

    public final boolean hasTextChild() {
        for (Node2 node = this.getFirstChild();
             node != null; node = node.getNextSibling())
        {
            if (node instanceof StyledRun2) return true;
        }
        return false;
    }

    public boolean hasChildren() {
        return lastChild != null;
    }

    public final boolean hasOnlyOneChild() {
        // A single child is both first and last because the ring points back to itself.
        return hasChildren() && getFirstChild() == lastChild;
    }

    public Node2 getFirstChild() {
        return lastChild != null ? lastChild.nextSibling : null;
    }

    public Node2 getLastChild() {
        return lastChild;
    }

    public NodeCollection2 newFilteredIterator() {
        return new NodeCollection2<>(this, 0, false);
    }

    public final boolean hasFirstChildNode() {
        return DocumentWriterHelper.findFirstChild(getFirstChild()) != null;
    }

    public Node2 prependChild(Node2 newChild) {
        return insertChild(newChild, getFirstChild(), false);
    }

    public Node2 appendChild(Node2 newChild) {
        return insertChild(newChild, lastChild, true);
    }

    public final boolean hasChildNodes() {
        return hasChildren();
    }

    /** The direct children, in child order. */
    public final NodeCollection2 getChildren() {
        return new NodeCollection2<>(this, 0, false);
    }

    public final NodeCollection2 getChildNodes() {
        return getChildren();
    }

    public final Node2 insertNode(Node2 newNode, Node2 refChild, boolean after) {
        return insertChild(newNode, refChild, after);
    }

    public final Node2 insertAfter(Node2 newNode, Node2 refChild, boolean after) {
        return insertChild(newNode, refChild, after);
    }

    /** The first direct child of the node type, or null. */
    public final Node2 findChildOfType(int nodeType) {
        return findChildAt(nodeType, 0, false);
    }

    /** The nearest ancestor of the node type, or null (its callers look up the enclosing section or cell). */
    public final Node2 getChild(int nodeType) {
        return getAncestor(nodeType);
    }

    /**
     * @param type   The node type to count; 0 counts every child.
     * @param n      The index among the counted children, starting at 0.
     * @param direct Whether to always go through a node collection.
     */
    public Node2 findChildAt(int type, int n, boolean direct) {
        // Negative indices and direct lookups go through NodeCollection2.
        if (n < 0 || direct) {
            return new NodeCollection2<>(this, type, direct).get(n);
        } else {
            // Counts down from n + 1: with type 0 and n = 2, the third child visited is returned.
            n++;
            Node2 child;
            boolean isNonMarker = DocumentWriterHelper.isNonMarkerType(type);
            child = getFirstChild();
            if (isNonMarker) child = DocumentWriterHelper.findFirstChild(child);
            for (; child != null;) {
                if (child.getNodeType() == type || type == 0) n--;
                if (n == 0) return child;
                if (isNonMarker) {
                    child = child.getNextLogicalNode();
                } else {
                    child = child.getNextSibling();
                }
            }
            return null;
        }
    }

    public final int indexOfChild(Node2 newNode) {
        int n = 0;
        for (Node2 node = this.getFirstChild();
                node != null; node = node.getNextSibling())
        {
            // Counts every child and returns the position of the first one for which
            // isSameOrContains(newNode, node) holds, or -1 if none does.
            if (DocumentWriterHelper.isSameOrContains(newNode, node)) return n;
            n++;
        }
        return -1;
    }

    /**
     * Removes the first child and returns it; null when there are no children.
     */
    public final Node2 removeFirstChild() {
        Node2 first = getFirstChild();
        return first == null ? null : removeChild(first);
    }

    /**
     * Remove the given child node from this node.
     */
    public Node2 removeChild(Node2 oldChild) {
        if (oldChild == null) {
            throw new NullPointerException("oldChild");
        }

        if (oldChild.getParentNode() != this) {
            throw new IllegalArgumentException("This node is not a parent of the oldChild node.");
        }

        Document3 document = getDocument();
        boolean removedSubtree = true;
        IndexedRef2 change = document.createChange(oldChild, this, null, 1);
        // In a ready document, a child with no sibling of type 19 that is not type 7 is handled by
        // removing each collected node, unless the collected set holds oldChild itself. That path
        // returns before the unlinking and change logging below.
        if (document.isReady()) {
            if (oldChild.findAncestorOfType(19) == null
                    && oldChild.getNodeType() != 7)
            {
                WrappedKeySet subtreeNodes = new WrappedKeySet();
                ChartWriter.collectTrackedNodes(oldChild, subtreeNodes);
                if (!subtreeNodes.map.containsKey(NullSentinelUtil.orNullMarker(oldChild))) {
                    // The collected nodes are removed one by one instead
                    Document3 ownerDocument = oldChild.getDocument();
                    ownerDocument.afterLayout();
                    // finally keeps afterLayout and beforeLayout paired even when a removal
                    // throws.
                    try {
                        for (Node2 childNode : (Iterable<Node2>) subtreeNodes) {
                            childNode.removeFromParent();
                        }
                    } finally {
                        ownerDocument.beforeLayout();
                    }
                } else {
                    removedSubtree = false;
                }
            } else {
                removedSubtree = false;
            }
            if (removedSubtree) {
                return oldChild;
            }
        }

        // The change goes to logNodeInserted before the links change and to logNodeRemoved after,
        // the same order insertChild uses.
        if (change != null) {
            document.logNodeInserted(change);
        }

        // For the first child, lastChild's link is redirected to the second child. A ring of one
        // collapses to empty.
        if (oldChild == getFirstChild()) {
            Node2 last = this.lastChild;
            if (last.nextSibling == last) {
                lastChild = null; // only child
            } else {
                (last.nextSibling = oldChild.nextSibling).previousSibling = last;
            }
        } else {
            Node2 prev = oldChild.previousSibling;
            (prev.nextSibling = oldChild.nextSibling).previousSibling = prev;
            // Removing the last child makes its predecessor the new lastChild, which still points
            // round to the first child.
            if (oldChild == lastChild) {
                lastChild = prev;
            }
        }
        // Cleared so the detached node keeps no links into this ring.
        oldChild.nextSibling = null;
        oldChild.previousSibling = null;

        oldChild.setParentNode(null);

        if (change != null) {
            document.logNodeRemoved(change);
        }
        return oldChild;
    }

    public void clearChildren() {
        RangeRemover.removeNodesBetween(getFirstChild(), null);
    }

    @Override
    @Deprecated
    public Node2 pollChild(Node2[] key) {
        Node2 current = key[0];
        // The cursor in key[0] starts at this, moves to the first child and then onward. The value
        // it held before the move is returned.
        key[0] = key[0] == this ? getFirstChild() : key[0].getNextSibling();
        return current;
    }

    /**
     * Inserts the node after the reference node if {@code after} is set, else before it.
     * A null reference inserts at the front when {@code after} is set, else at the end.
     */
    public final Node2 insertChild(Node2 newNode, Node2 refChild, boolean after) {
        if (refChild != null) {
            if (refChild.getParentNode() != this) {
                throw new IllegalArgumentException("The reference node is not a child of this " +
                        "node.");
            }
        }

        if (newNode == null) {
            throw new IllegalArgumentException("Cannot insert a null node.");
        }

        if (newNode == this) {
            throw new IllegalArgumentException("Cannot add a node to self.");
        }

        if (isChildOf(newNode)) {
            throw new IllegalArgumentException("The newChild is an ancestor of this node.");
        }

        if (newNode == refChild) {
            throw new IllegalArgumentException("Cannot add a node before/after itself.");
        }

        Document3 document = getDocument();
        if (newNode.getDocument() != document) {
            throw new IllegalArgumentException("The newChild was created from a different " +
                    "document than the one that created this node.");
        }

        // Type 35 nodes skip canAcceptChild.
        if (newNode.getNodeType() != 35) {
            if (!canAcceptChild(newNode)) {
                throw new IllegalArgumentException(
                        "Cannot insert a node of this type at this location.");
            }
        }

        // if newChild is already a child of another parent, remove it
        if (newNode.getParentNode() != null) {
            // Detaching before linking keeps the node out of two rings. If it is already a child
            // here, the ring shrinks first; refChild was already checked to be a different node.
            newNode.getParentNode().removeChild(newNode);
        }

        IndexedRef2 change = document.createChange(newNode, null, this, 0);
        if (change != null) {
            document.logNodeInserted(change);
        }

        if (lastChild == null) {
            // this is the first child node
            newNode.previousSibling = newNode;
            newNode.nextSibling = newNode;
            lastChild = newNode;
        } else {
            if (after) {
                if (refChild == null) {
                    // after the last child of the circular list, which is the front
                    linkAfter(newNode, lastChild);
                } else {
                    Node2 next = refChild.nextSibling;
                    newNode.previousSibling = refChild;
                    newNode.nextSibling = next;
                    refChild.nextSibling = newNode;
                    next.previousSibling = newNode;
                    if (refChild == lastChild) {
                        lastChild = newNode;
                    }
                }
            } else {
                if (refChild != null) {
                    // When getPreviousSibling() returns null, linking after lastChild without moving
                    // lastChild makes newNode the first child.
                    Node2 previous = refChild.getPreviousSibling();
                    linkAfter(newNode, previous == null ? lastChild : previous);
                } else {
                    // insert at the end of the list
                    linkAfter(newNode, lastChild);
                    lastChild = newNode;
                }
            }
        }

        newNode.parent = this;

        if (change != null) {
            document.logNodeRemoved(change);
        }

        // visitTree runs only for a ready document, after the node is linked and its parent set.
        if (document.isReady()) {
            ChartWriter.visitTree(newNode);
        }
        return newNode;
    }

    /**
     * Appends the node as the last child without any checks or events.
     */
    public final Node2 appendNode(Node2 newNode) {
        // newNode must not be in any ring already, because it is not detached from a former
        // parent. cloneNode uses this for fresh copies.
        Node2 last = this.lastChild;
        if (last == null) {
            newNode.previousSibling = newNode;
            newNode.nextSibling = newNode;
        } else {
            Node2 first = last.nextSibling;
            newNode.previousSibling = last;
            newNode.nextSibling = first;
            first.previousSibling = newNode;
            last.nextSibling = newNode;
        }
        lastChild = newNode;
        newNode.parent = this;
        return newNode;
    }

    /**
     * Moves the nodes from {@code start} (inclusive) to {@code end} (exclusive)
     * behind {@code where}, keeping their order.
     */
    public final void moveRange(Node2 start, Node2 end, Node2 where) {
        if (end != null && end.getParentNode() != start.getParentNode()) {
            throw new IllegalArgumentException("The start and end nodes should have the same parent.");
        }
        while (start != end) {
            // The next node is read before insertChild relinks start. end must be a later sibling
            // of start or null; otherwise the walk runs past the last child and insertChild
            // rejects the null node.
            Node2 next = start.getNextSibling();
            // Each node goes after the one moved before it, so A, B, C moved behind W end up as W,
            // A, B, C. A null where puts the first one at the front.
            insertChild(start, where, true);
            where = start;
            start = next;
        }
    }

    /**
     * Moves the nodes from {@code start} (inclusive) to {@code end} (exclusive)
     * in front of {@code where}.
     */
    public final void insertRangeAfter(Node2 start, Node2 end, Node2 where) {
        if (end != null && end.getParentNode() != start.getParentNode()) {
            throw new IllegalArgumentException("The start and end nodes should have the same parent.");
        }
        while (start != end) {
            Node2 next = start.getNextSibling();
            // Each node is inserted before the same where, so A, B, C end up as A, B, C, W. A null
            // where appends each at the end.
            insertChild(start, where, false);
            start = next;
        }
    }

    @Override
    public final int getTextLength() {
        Node2 node = getFirstChild();
        int n = 0;
        while (node != null) {
            n += node.getTextLength();
            node = node.getNextSibling();
        }
        // The node's own getText2 length is added to the sum over its children.
        return getText2().length() + n;
    }

    /**
     * Passes the visitor to every child in turn; stops at the first refusal.
     */
    public boolean acceptChildren(NodeVisitor4 visitor) {
        Node2 child = getFirstChild();
        while (child != null) {
            // next is read first so the visitor may remove the current child.
            Node2 next = child.getNextSibling();
            if (!child.accept(visitor)) return false;
            child = next;
        }
        return true;
    }

    public boolean acceptVisitor(NodeVisitor4 visitor) {
        // acceptVisitorResult is the start callback: 0 visits the children and then visitAction,
        // the end callback, 1 returns true without visiting the children, and 2 stops the walk.
        // Any other value throws.
        switch (acceptVisitorResult(visitor)) {
            case 0:
                if (!acceptChildren(visitor)) {
                    return false;
                }
                return Node2.isValidVisitorAction(visitAction(visitor));
            case 1:
                return true;
            case 2:
                return false;
        }
        throw new IllegalStateException("Unknown visitor action.");
    }

    public String getText2() {
        return "";
    }

    @Override
    public String getText() {
        StringBuilder result = new StringBuilder();
        appendTextTo(result);
        return result.toString();
    }

    @Override
    public final void appendTextTo(StringBuilder result) {
        for (Node2 child = this.getFirstChild();
             child != null; child = child.getNextSibling())
        {
            child.appendTextTo(result);
        }
        String inputText = getText2();
        if (inputText != null) {
            result.append(inputText);
        }
    }

    @Override
    @Deprecated
    public ParentNode asParent() {
        return this;
    }

    @Override
    public boolean isComposite() {
        return true;
    }

    @Override
    public Iterator<T> iterator() {
        return new NodeIterator<>(this);
    }

    @Override
    public Node2 cloneNode(boolean deep, PairVisitor nodeVisitor) {
        ParentNode node = (ParentNode) super.cloneNode(deep, nodeVisitor);
        // Cleared before any children are appended, so a shallow clone has none and a deep clone
        // holds only the new copies.
        node.lastChild = null;
        if (deep) {
            Node2 child = getFirstChild();
            while (child != null) {
                node.appendNode(child.cloneNode(true, nodeVisitor));
                child = child.getNextSibling();
            }
        }
        return node;
    }

    /**
     * Links {@code newNode} into the circular list right after {@code refNode}.
     */
    public static void linkAfter(Node2 newNode, Node2 refNode) {
        // next is read before refNode's link is overwritten.
        Node2 next = refNode.nextSibling;
        newNode.previousSibling = refNode;
        newNode.nextSibling = next;
        refNode.nextSibling = newNode;
        next.previousSibling = newNode;
    }

    /**
     * True when the story does not end with a paragraph (it is empty or ends with a table or
     * another block), so a writer must add an empty paragraph to give it its closing paragraph mark.
     */
    public final boolean needsEndParagraph() {
        return lastChild == null || lastChild.getNodeType() != 8;
    }

    /**
     * Closes a story once its content is read: one that does not end with a paragraph (see
     * needsEndParagraph) gets an empty closing paragraph.
     */
    public final void finishChildren() {
        if (needsEndParagraph()) {
            appendNode(new StyledBox(getDocument()));
        }
    }
}
