/*
 * Holds a position in a node tree as a node plus an offset, and moves it one step forward or
 * backward. The largest offset comes from childCount: the text length for node type 21 and 1 for
 * any other node, computed once and cached until setNode changes the node. move tries, in order, a
 * step inside the node, entry into a child, a jump to the node's edge, a move to a sibling and a
 * climb to the parent. It reports which of these happened to an optional LayoutCursor.
 */
package app.render;

public final class DocCursor implements Cloneable {
    public static DocCursor EMPTY = new DocCursor(null);
    public Node2 node;
    public int offset;
    /**
     * -1 means not computed yet; each constructor and setNode reset it to -1.
     */
    public int cachedLength;

    /**
     * Object.clone copies all three fields, so the copy shares the same node.
     */
    public final DocCursor copy() {
        try {
            return (DocCursor) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns true when the position changed. An empty cursor is placed on root, at root's end
     * going backward and at 0 going forward, and the LayoutCursor is not notified in that case.
     * From root itself, no sibling move or climb is made.
     */
    public final boolean move(Node2 root, boolean forward, boolean skipContainers, boolean checkChildren, boolean allowTraversal, boolean deep, LayoutCursor cursor) {
        if (isEmpty()) {
            if (root == null) {
                throw new NullPointerException("root");
            }
            setNode(root);
            offset = !forward ? childCount() : 0;
            return true;
        }
        // Out-of-range offsets are clamped first: 7 on a text of length 5 becomes 5, and -2
        // becomes 0.
        int clamped = Math.min(childCount(), Math.max(0, offset));
        offset = clamped;
        boolean isParent = node instanceof ParentNode;
        // 0: no move, 1: stepped inside the node, 2: jumped to its edge,
        // 3: moved to a sibling, 4: moved to the parent, 5: entered a child.
        int traversedOp = 2;
        int stepped;
        // Only nodes that are not ParentNode step inside. Without deep, a forward step needs
        // offset + 2 <= length: at length 5, offset 3 steps to 4 but offset 4 does not move, while
        // with deep 4 steps to 5. Going backward without deep, stepping stops at 1.
        if (!isParent && allowTraversal) {
            if (forward) {
                if (clamped + (deep ? 1 : 2) > childCount()) {
                    stepped = 0;
                } else {
                    offset = offset + 1;
                    stepped = 1;
                }
            } else if (clamped - (deep ? 1 : 2) < 0) {
                stepped = 0;
            } else {
                offset = offset - 1;
                stepped = 1;
            }
        } else {
            stepped = 0;
        }
        if (stepped != 0) {
            traversedOp = 1;
        } else {
            int entered;
            // A child is entered only from the start going forward or from the end going backward.
            // A shape container other than root is entered only when checkChildren is set.
            if (skipContainers && (forward && isAtStart() || !forward && isAtEnd())) {
                Node2 current;
                if (!checkChildren && (current = node) != root && DocumentWriterHelper.isShapeContainer(current)) {
                    entered = 0;
                } else {
                    ParentNode cont;
                    if (node.isComposite() && (cont = (ParentNode) node).hasChildren()) {
                        setNode(forward ? cont.getFirstChild() : cont.lastChild);
                        offset = forward ? 0 : childCount();
                        entered = 1;
                    } else {
                        entered = 0;
                    }
                }
            } else {
                entered = 0;
            }
            if (entered != 0) {
                traversedOp = 5;
            } else {
                int jumped;
                // Only a deep move jumps to the node's edge, and that case keeps traversedOp at
                // its initial 2.
                if (deep) {
                    if (forward) {
                        if (isAtEnd()) {
                            jumped = 0;
                        } else {
                            moveToEnd();
                            jumped = 1;
                        }
                    } else if (isAtStart()) {
                        jumped = 0;
                    } else {
                        offset = 0;
                        jumped = 1;
                    }
                } else {
                    jumped = 0;
                }
                if (jumped == 0) {
                    Node2 current = node;
                    int sibling;
                    if (root != current) {
                        if (forward && current.getNextSibling() != null) {
                            setNode(node.getNextSibling());
                            offset = 0;
                            sibling = 1;
                        } else if (forward || node.getPreviousSibling() == null) {
                            sibling = 0;
                        } else {
                            setNode(node.getPreviousSibling());
                            offset = childCount();
                            sibling = 1;
                        }
                    } else {
                        sibling = 0;
                    }
                    if (sibling != 0) {
                        traversedOp = 3;
                    } else {
                        Node2 prev = node;
                        int ascended;
                        // A climb lands at the parent's end going forward and at its start going
                        // backward. Without deep, it counts only if one more non-deep move from
                        // there succeeds, and that move is made without the LayoutCursor.
                        if (prev != root && prev.getParentNode() != null && (checkChildren || root == node.getParentNode() || !DocumentWriterHelper.isShapeContainer(node.getParentNode()))) {
                            setNode(node.getParentNode());
                            offset = forward ? childCount() : 0;
                            if (deep || moveSimple(root, forward, skipContainers, checkChildren, allowTraversal, false)) {
                                ascended = 1;
                            } else {
                                ascended = 0;
                            }
                        } else {
                            ascended = 0;
                        }
                        if (ascended != 0) {
                            traversedOp = 4;
                        } else {
                            traversedOp = 0;
                        }
                    }
                }
            }
        }
        // After a climb, the cursor's range is reset to the end of the unwrapped match. After a
        // child entry, it is reset to the start of the match's first child. In each case this
        // happens only when that node differs from the current match.
        if (traversedOp != 0) {
            if (cursor != null) {
                if (traversedOp == 4) {
                    Node2 parent = LayoutCursor.unwrap(cursor.currentMatch());
                    if (parent != cursor.currentMatch()) {
                        cursor.currentRange = createAtEnd(parent);
                    }
                } else if (traversedOp == 5) {
                    Node2 next = LayoutCursor.getFirstChild(cursor.currentMatch());
                    if (next != cursor.currentMatch()) {
                        cursor.currentRange = createAtStart(next);
                    }
                }
                cursor.onSkip(traversedOp);
            }
            return true;
        }
        return false;
    }

    public DocCursor(Node2 node) {
        this.node = node;
        this.offset = 0;
        this.cachedLength = -1;
    }

    public static DocCursor createAtEnd(Node2 node) {
        DocCursor cursor = new DocCursor(node);
        cursor.moveToEnd();
        return cursor;
    }

    public static DocCursor createAtStart(Node2 node) {
        DocCursor cursor = new DocCursor(node);
        cursor.offset = 0;
        return cursor;
    }

    /**
     * A non-text node therefore has only offsets 0 and 1.
     */
    public final int childCount() {
        if (this.cachedLength == -1) {
            this.cachedLength = 21 == this.node.getNodeType() ? this.node.getTextLength() : 1;
        }
        return this.cachedLength;
    }

    public final void moveToEnd() {
        this.offset = childCount();
    }

    public final boolean isAtEnd() {
        // An offset past the length also counts as the end.
        return childCount() <= this.offset;
    }

    public final boolean isAtStart() {
        return this.offset <= 0;
    }

    /**
     * Assigning node directly would leave childCount returning the old node's length.
     */
    public final void setNode(Node2 node) {
        this.node = node;
        this.cachedLength = -1;
    }

    public final boolean isEmpty() {
        return this.node == null;
    }

    public final boolean sameNode(DocCursor other) {
        if (other == null) {
            return false;
        }
        return this.node == other.node;
    }

    /**
     * The offset is not clamped here; move clamps it.
     */
    public DocCursor(Node2 node, int offset) {
        this.node = node;
        this.offset = offset;
        this.cachedLength = -1;
    }

    public final boolean moveSimple(Node2 root, boolean forward, boolean skipContainers, boolean checkChildren, boolean allowTraversal, boolean deep) {
        return move(root, forward, skipContainers, checkChildren, allowTraversal, deep, null);
    }

    /**
     * Needs the same node object and the same offset; null gives false.
     */
    public final boolean isSamePosition(DocCursor other) {
        if (other == null) {
            return false;
        }
        return sameNode(other) && this.offset == other.offset;
    }
}
