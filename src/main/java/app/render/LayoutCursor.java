/*
 * Walks the nodes of an ElementRange by moving a DocCursor forward, stopping on nodes that pass
 * isInRange unless wrapped is set. hasNext, moveNext, hasMatch and hasMore all step the cursor
 * through advance, while next, currentMatch and getCurrent only read the node under it. copyNode
 * and applyReplacement reuse the same range tests to clone the in-range part of a subtree and cut
 * a text span to the range's offsets.
 */
package app.render;

import java.util.Iterator;

public class LayoutCursor implements Iterator {
    public ElementRange searchContext;
    /**
     * Null until the first advance copies the range start into it; currentMatch returns null while
     * it is unset.
     */
    public DocCursor currentRange;
    /**
     * When true, advance accepts each node it reaches without calling isInRange.
     */
    public boolean wrapped;

    public LayoutCursor(ElementRange field) {
        this.searchContext = field;
        this.wrapped = false;
    }

    public LayoutCursor(ElementRange field, boolean wrapped) {
        this.searchContext = field;
        this.wrapped = wrapped;
    }

    /** Hook for subclasses; does nothing by default. */
    public void onSkip(int offset) {
    }

    /** Return true if node is filtered out. */
    public boolean isExcluded(Node2 node) {
        return false;
    }

    /**
     * Each call moves the cursor, so two calls with no read in between pass over a node; next
     * never moves it.
     */
    @Override
    public boolean hasNext() {
        return advance(true, true);
    }

    @Override
    public Object next() {
        return currentMatch();
    }

    /** Steps to the next node, as hasNext does; getCurrent then reads it. */
    public final boolean moveNext() {
        return hasNext();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public final Node2 currentMatch() {
        if (this.currentRange != null) return this.currentRange.node;
        return null;
    }

    /** The node the walk stands on, as the collectors' accept tests name it. */
    public final Node2 getCurrent() {
        return currentMatch();
    }

    /**
     * A boundary or empty range gives false at once. The first call places the cursor on the range
     * start and accepts it there when the start is not at its end. Later steps move the cursor and
     * stop at the end boundary; with textOnly it keeps moving while it sits at a node's end or
     * still on the node it left, so each success lands on a new node. Nodes failing isInRange are
     * passed over unless wrapped is set.
     */
    public final boolean advance(boolean fwd, boolean textOnly) {
        if (this.searchContext.isBoundary() || this.searchContext.isEmpty()) return false;

        if (this.currentRange == null) {
            this.currentRange = this.searchContext.start.copy();
            if (!this.searchContext.start.isAtEnd() && (this.wrapped || isCurrentInRange())) return true;
        }
        if (this.checkBoundary(true)) return false;

        while (true) {
            Node2 matchBefore = this.currentMatch();
            do {
                if (!this.currentRange.move(null, true, fwd, true, !textOnly, true, this)) return false;
                if (this.checkBoundary(textOnly)) return false;
            } while (textOnly && (this.currentRange.isAtEnd() || this.currentMatch() == matchBefore));

            if (this.wrapped || this.isCurrentInRange()) return true;
        }
    }

    /**
     * Tests only when the cursor is in the end cursor's node. It reports the end when that node
     * differs from the start node and the end sits at its start, or when at_end is set and the
     * cursor is at the node's end; with at_end false it reports the end only at exactly the end
     * position.
     */
    public final boolean checkBoundary(boolean at_end) {
        if (!this.searchContext.end.sameNode(this.currentRange)) return false;
        if (!this.searchContext.start.sameNode(this.currentRange) && this.searchContext.end.isAtStart()) return true;
        if (this.currentRange.isAtEnd() && at_end) return true;
        return !at_end && this.currentRange.isSamePosition(this.searchContext.end);
    }

    /**
     * Copies source with range testing on and returns null early when that copy is null. For type
     * code 21 the text is cut: length 6 with start offset 2 and end offset 5 in the current node
     * gives prefix 2 and length 5 - 2 = 3, so keepRange(2, 3, ...) runs; when neither end lies in
     * the node nothing is cut. modifier, when given, merges last.
     */
    public final Node2 applyReplacement(Node2 source, RunMerger modifier, PairVisitor mutationLog, boolean includeSelf, boolean processQueue) {
        Node2 result = this.copyNode(source, mutationLog, includeSelf, processQueue, true);
        if (result == null) return null;
        DocCursor startTextNode;
        DocCursor endTextNode;

        if (source.getNodeType() == 21) {
            startTextNode = this.searchContext.start;
            endTextNode = this.searchContext.end;
            TextSpan wrapperNode = (TextSpan) result;
            int prefixSubstringLen = startTextNode.sameNode(this.currentRange) ? startTextNode.offset : 0;
            int postfixSubstringLen = (!this.searchContext.end.sameNode(this.currentRange) || endTextNode.isAtEnd()) ? wrapperNode.text.length() : endTextNode.offset;
            postfixSubstringLen -= prefixSubstringLen;
            if (postfixSubstringLen < wrapperNode.text.length()) {
                result = wrapperNode.keepRange(prefixSubstringLen, postfixSubstringLen, !includeSelf);
            }
        }
        if (modifier != null) {
            result = modifier.merge(source, result, processQueue, mutationLog);
        }
        return result;
    }

    /**
     * Returns null for excluded nodes, and for out-of-range ones when recursive is set; with
     * cloneChildren false it returns the node itself, not a copy. Otherwise it clones shallowly
     * and, for a composite node with enforceInRange, copies each child in order, range-testing
     * children only under the anchor or a row-level node whose root container is the anchor.
     */
    public final Node2 copyNode(Node2 parent, PairVisitor mutationLog, boolean cloneChildren, boolean enforceInRange, boolean recursive) {
        if (recursive && !this.isInRange(parent)) return null;
        if (this.isExcluded(parent)) return null;
        if (!cloneChildren) return parent;

        boolean isInRange = false;
        Node2 newParent = parent.cloneNode(false, mutationLog);
        if (enforceInRange && parent.isComposite()) {
            ParentNode oldParentNode = (ParentNode) parent;
            ParentNode newParentNode = (ParentNode) newParent;
            if (this.searchContext.hasParent()) {
                Node2 anchor = this.searchContext.anchor;
                if (parent == anchor || (DocumentWriterHelper.isRowLevel(parent) && parent.getRootContainer() == anchor)) {
                    isInRange = true;
                }
            }
            Node2 child = oldParentNode.getFirstChild();
            while (child != null) {
                Node2 newChild = this.copyNode(child, mutationLog, true, true, isInRange);
                if (newChild != null) newParentNode.appendNode(newChild);
                child = child.getNextSibling();
            }
        }
        return newParent;
    }

    /**
     * True when the range has no parent or the node is the anchor. Otherwise it climbs ancestors
     * of type code 5 to the anchor. It then checks the index, in its root container, of the
     * row-level node, or of a non-cell node's type-7 ancestor, against startOffset..endOffset
     * inclusive: offsets 2 and 4 accept indexes 2, 3 and 4. No anchor on the way gives false.
     */
    public final boolean isInRange(Node2 child) {
        if (!this.searchContext.hasParent() || child == this.searchContext.anchor) return true;

        while (true) {
            Node2 ancestor = child.findAncestorOfType(5);
            if (ancestor == null) break;
            if (ancestor == this.searchContext.anchor) {
                if (DocumentWriterHelper.isRowLevel(child)) return true;
                if (!DocumentWriterHelper.isCellLevel(child)) {
                    child = child.findAncestorOfType(7);
                }
                if (child == null) return false;
                ParentNode childParent = child.getRootContainer();
                int offset = childParent.indexOfChild(child);
                return offset >= this.searchContext.startOffset && offset <= this.searchContext.endOffset;
            }
            child = ancestor;
        }
        return false;
    }

    /**
     * Type code 3 gives its own first child, and type code 4 the first child of the table held by
     * its parent, or null without one; other nodes come back unchanged. Exceptions are rethrown
     * wrapped in RuntimeException.
     */
    public static Node2 getFirstChild(Node2 node) {
        if (node == null) return null;

        try {
            switch (node.getNodeType()) {
            case 3:
                return ((TableCellNode) node).getFirstChild();
            case 4: {
                StyleNode hfNode = (StyleNode) node.getParentNode();
                ParentNode tableNode = hfNode.getTable();
                if (tableNode != null) return tableNode.getFirstChild();
                return null;
            }
            }
            return node;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static Node2 unwrap(Node2 node) {
        if (node == null) return null;
        if (node.getNodeType() != 3) return node;
        return node.getParentNode();
    }

    public final boolean isCurrentInRange() {
        return this.isInRange(this.currentMatch());
    }

    public final boolean hasMatch() {
        return advance(true, true);
    }

    public final boolean hasMore() {
        return advance(true, true);
    }

    /**
     * getNext returns the following cursor in a chain.
     */
    // A cursor over a range belongs to no list and no chain.
    public LayoutList getList() {
        throw new UnsupportedOperationException();
    }

    public LayoutCursor getNext() {
        throw new UnsupportedOperationException();
    }
}
