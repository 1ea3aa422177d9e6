/*
 * A node in a doubly linked sibling list whose head records the first and last child. unlink
 * splices a node out by redirecting either its neighbours' links or the head's end pointers
 * through replaceLink. Iteration walks the children from firstChild along nextSibling.
 */
package app.render;

import java.util.Iterator;

public abstract class SiblingLinkedNode implements Iterable<StyleNode3> {

    public SiblingLinkedNode head;
    public StyleNode3 firstChild;
    public StyleNode3 lastChild;
    public StyleNode3 prevSibling;
    public StyleNode3 nextSibling;

    public final void replaceLink(boolean isForward, StyleNode3 replacement) {
        // At the list's end in the chosen direction the head's end pointer is moved. Otherwise the
        // neighbour on that side gets its opposite-direction link set to the replacement.
        if (this == (isForward ? head.lastChild : head.firstChild)) {
            if (isForward) {
                head.lastChild = replacement;
            } else {
                head.firstChild = replacement;
            }
        } else {
            (isForward ? nextSibling : prevSibling).setLink(!isForward,
                    replacement);
        }
    }

    public static void unlink(StyleNode3 node) {
        // A node without a head is treated as already unlinked, so the call does nothing.
        if (node.head == null) {
            return;
        }
        // Example: for A, B, C, unlinking B sets A.nextSibling to C and C.prevSibling to A.
        // Unlinking a lone child sets both head ends to null.
        node.replaceLink(false, node.nextSibling);
        node.replaceLink(true, node.prevSibling);
        node.head = null;
    }

    public final boolean isLinked() {
        // True only for a head that has at least one child.
        return firstChild != null;
    }

    public final void setLink(boolean isForward, StyleNode3 node) {
        if (isForward) {
            nextSibling = node;
        } else {
            prevSibling = node;
        }
    }

    @Override
    public Iterator<StyleNode3> iterator() {
        return new SiblingIterator(this);
    }

    public static final class SiblingIterator implements Iterator<StyleNode3> {
        public StyleNode3 current;
        public SiblingLinkedNode owner;

        public SiblingIterator(SiblingLinkedNode tree) {
            this.owner = tree;
        }

        @Override
        public final boolean hasNext() {
            // hasNext itself advances the cursor, so each call moves one node, and calling it
            // twice without next skips a node.
            return (current = (current == null ? owner.firstChild
                    : current.nextSibling)) != null;
        }

        @Override
        public final StyleNode3 next() {
            // next only returns the node hasNext moved to, and it throws when there is none.
            if (current == null) {
                throw new IllegalStateException();
            }
            return current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

}
