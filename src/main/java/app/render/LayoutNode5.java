package app.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Base layout node in a tree linked through parent. getLayoutType returns a bit value that
 * findAncestorByType can test against a mask. The base versions of setChild, getPrimaryChild,
 * onLayoutInvalid, onStyleChanged and getAdapter throw IllegalStateException, so a subclass must
 * override each one it relies on.
 */
public abstract class LayoutNode5 extends ChannelHandler {
    public AbstractLayoutNode localResult;
    public CachedHashable style;
    public boolean enabled;
    public LayoutNode5 leftChild;
    public LayoutNode5 rightChild;

    public abstract int getLayoutType();

    public LayoutNode getFirstChild() {
        return null;
    }

    public LayoutNode getLastChild() {
        return null;
    }

    /**
     * True once the last part of this model node has its place, so that none of it is left to lay
     * out.
     */
    public boolean isFinished() {
        LayoutNode last = this.getLastChild();
        return last != null && last.isPlaced();
    }

    public void setChild(LayoutNode5 popup) {
        throw new IllegalStateException();
    }

    public LayoutNode5 getPrimaryChild() {
        throw new IllegalStateException();
    }

    public LayoutNode5 cloneDetached() {
        throw new IllegalStateException();
    }

    public void onLayoutInvalid() {
        throw new IllegalStateException();
    }

    public void onStyleChanged() {
        throw new IllegalStateException();
    }

    public final CachedHashable getStyle() {
        return this.style;
    }

    /**
     * Setting the same reference does nothing. Any other value calls onStyleChanged, which throws
     * unless a subclass overrides it.
     */
    public void setStyle(CachedHashable value) {
        if (this.style == value) {
            return;
        }
        this.style = value;
        this.onStyleChanged();
    }

    /**
     * True when the part lies outside the header and footer stories (element kinds 6 to 11), so
     * the floats anchored in it are painted over the page's body text.
     */
    public final boolean hasFlag() {
        AbstractLayoutNode story = this.getLocalResult();
        int kind = story != null ? story.getElementKind() : 0;
        return kind < 6 || kind > 11;
    }

    public final StoryBase findContainer() {
        return (StoryBase)this.findAncestorByType(2);
    }

    /**
     * The walk starts at this node, so a node whose own type matches the mask returns itself.
     * Returns null when nothing up to the root matches.
     */
    public final LayoutNode5 findAncestorByType(int mask) {
        LayoutNode5 cnp = this;
        while (cnp != null) {
            if ((cnp.getLayoutType() & mask) != 0) {
                return cnp;
            }
            cnp = cnp.parent;
        }
        return null;
    }

    /**
     * Counts type-4 nodes from this node upward, including itself, and stops before the first
     * type-2 ancestor. With no such ancestor it counts all the way to the root.
     */
    public final int countFlexItems() {
        int n = 0;
        LayoutNode5 cnp = this;
        while (cnp != null && cnp.getLayoutType() != 2) {
            if (cnp.getLayoutType() == 4) {
                ++n;
            }
            cnp = cnp.parent;
        }
        return n;
    }

    public final LayoutNode5 getLeadingChild() {
        // Only a type-8 node whose grandparent is type 2, or a type-32 node whose parent is type
        // 2, has a leading child. A type-8 node here needs a non-null parent.
        if (!(this.getLayoutType() == 8 && this.parent.parent.getLayoutType() == 2 || this.getLayoutType() == 32 && this.parent.getLayoutType() == 2)) {
            return null;
        }
        LayoutNode5 cnp = this.leftChild;
        // A type-8 node with nothing on its left falls back to its parent's left neighbour.
        if (cnp == null && this.getLayoutType() == 8) {
            cnp = this.parent.leftChild;
        }
        if (cnp == null) {
            return null;
        }
        // A type-4 neighbour (a table) yields its first row. Any type other than 4, 8 or 32 throws.
        switch (cnp.getLayoutType()) {
            case 4: {
                return ((TableLayoutBox)cnp).firstChild;
            }
            case 8: {
                return cnp;
            }
            case 32: {
                return cnp;
            }
        }
        throw new IllegalStateException("Unexpected layout type.");
    }

    /**
     * A collapsed model node takes no room in the flow: it has parts, and its first and last parts
     * both measure to a height of 0, as LayoutNode.isCollapsed tells for a part.
     */
    public boolean isCollapsed() {
        LayoutNode first = this.getFirstChild();
        return first != null && first.isCollapsed() && this.getLastChild().isCollapsed();
    }

    public final boolean isLeftEmpty() {
        return this.leftChild == null;
    }

    public final boolean isRightEmpty() {
        return this.rightChild == null;
    }

    /**
     * The node is broken into more than one part (its first and last parts differ), as a row
     * broken across pages is; FlowBoxNode answers the same from its own part links.
     */
    public boolean isSplit() {
        return this.getFirstChild() != null && this.getFirstChild() != this.getLastChild();
    }

    /**
     * The dirty mark applies only to a type-32 node under a type-16 parent whose right neighbour
     * is type 4. Its left neighbour must be a row with a single uncollapsed, parented line holding
     * exactly one part of that span kind.
     */
    public void refreshLayout() {
        if (this.getLayoutType() == 32) {
            FloaterTextNode cells = (FloaterTextNode)this;
            LayoutNode5 p = cells.parent;
            if (p != null && p.getLayoutType() == 16) {
                LayoutNode5 rightNode = cells.rightChild;
                if (rightNode != null && rightNode.getLayoutType() == 4) {
                    LayoutNode5 leftNode = cells.leftChild;
                    if (leftNode != null && leftNode.isLeftEmpty()) {
                        LayoutNode5 layoutNode5 = cells.leftChild;
                        if (layoutNode5 instanceof FloaterTextNode) {
                            FloaterTextNode row = (FloaterTextNode) layoutNode5;
                            if (!(row.firstChild == null && row.startMarker == null)) {
                                LayoutBox2 line = row.startMarker;
                                if (line == row.endMarker && line != null && line.parent != null && !line.isCollapsed()) {
                                    LayoutNode firstRow = line.headSpan;
                                    if ((Span3) firstRow == line.endSpan && ((Span3) firstRow).getSpanKind() == 21577) {
                                        line.markDirty(3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The parent is notified whether or not the branch above ran.
        LayoutNode5 p = this.parent;
        if (p != null) {
            p.onChildAttached(this);
        }
    }

    public void onChildAttached(LayoutNode5 child) {
    }

    /**
     * Forgets what layout cached on this part and the parts below it: each looks up its local
     * result again. Parts with caches of their own clear them too.
     */
    public void resetLayout() {
        this.localResult = null;
        if (this instanceof ContainerNode) {
            for (LayoutNode5 child = ((ContainerNode) this).firstChild; child != null; child = child.leftChild) {
                child.resetLayout();
            }
        }
    }

    // The reflow stack keeps 2-bit entries packed into a single int.
    public final void pushState(int flag) {
        Tally tally = this.getContext().layoutState.reflowStack;
        int bits = tally.bits;
        // Once bit 31 is set, a further shift would push the oldest entry out of the int.
        if (bits >> 31 != 0) {
            throw new IllegalStateException("The stack is full.");
        }
        // Entries are stored as flag + 1, so none is zero and bits == 0 means empty. Flag 3 would
        // need 4, which does not fit in two bits. Example: pushing flags 1 then 0 on an empty
        // stack gives 2, then (2 << 2) | 1 = 9.
        int entry = (flag & 3) + 1;
        if (entry > 3) {
            throw new IllegalArgumentException("Parameter name: reflowState");
        }
        tally.bits = entry | (bits << 2);
    }

    public final void popState() {
        Tally tally = this.getContext().layoutState.reflowStack;
        int bits = tally.bits;
        if (bits == 0) {
            throw new IllegalStateException("The stack is empty.");
        }
        // Drops the newest entry, which sits in the low two bits.
        tally.bits = bits >> 2;
    }

    public List collectSiblings(LayoutNode5 until) {
        return null;
    }

    /**
     * A null target means the parent's right neighbour. The node's parts are detached before it
     * moves and re-added through getAdapter afterwards.
     */
    public void moveChildrenBefore(ContainerNode target) {
        LayoutNode5 p = this.parent;
        if (target == null) {
            target = (ContainerNode) p.rightChild;
        }
        List list = this.collectChildren(null);
        // Detaches in reverse list order here, but in forward order in moveChildrenAfter.
        for (int i = list.size() - 1; i >= 0; --i) {
            ((LayoutNode)list.get(i)).getParent2().removeChild((LayoutNode)list.get(i), true);
        }
        this.parent.onChildAttached(this);
        target.insertBetween(target.lastChild, null, this);
        for (int j = 0; j < list.size(); ++j) {
            this.getAdapter((LayoutNode)list.get(j)).addChild((LayoutNode)list.get(j));
        }
    }

    public void moveChildrenAfter(ContainerNode target) {
        LayoutNode5 p = this.parent;
        if (target == null) {
            target = (ContainerNode) p.leftChild;
        }
        List list = this.collectChildren(null);
        for (int i = 0; i < list.size(); ++i) {
            ((LayoutNode)list.get(i)).getParent2().removeChild((LayoutNode)list.get(i), true);
        }
        this.parent.onChildAttached(this);
        target.insertBetween(null, target.firstChild, this);
        for (int j = 0; j < list.size(); ++j) {
            this.getAdapter((LayoutNode)list.get(j)).addChild((LayoutNode)list.get(j));
        }
    }

    /**
     * Caches the nearest type-1 node, which may be this one. A null result is not cached, so the
     * walk repeats on every call.
     */
    @Override
    public AbstractLayoutNode getLocalResult() {
        if (this.localResult == null) {
            this.localResult = (AbstractLayoutNode)this.findAncestorByType(1);
        }
        return this.localResult;
    }

    /**
     * enabled doubles as the attached flag. Clearing it before recursing stops the walk at any
     * ancestor already cleared, and only the root invalidates the context.
     */
    public void markDirty() {
        if (!this.enabled) {
            return;
        }
        this.enabled = false;
        LayoutNode5 p = this.parent;
        if (p != null) {
            p.markDirty();
            return;
        }
        this.getContext().invalidate();
    }

    @Override
    public final boolean isAttached() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Active while the node lies in a story whose layout context has not been invalidated.
     */
    public boolean isActive() {
        AbstractLayoutNode story = this.getLocalResult();
        return story != null && story.owner != null && story.owner.isEnabled();
    }

    /**
     * Walks from getLastChild along prevSibling. In this list getFirstChild is the end reached
     * that way, so this covers every linked part.
     */
    public void attachChildren() {
        for (LayoutNode part = this.getLastChild(); part != null; part = part.prevSibling) {
            part.getParent2();
            this.getAdapter(part).addChild(part);
        }
    }

    public void detachChildren() {
        // Checks only the last child's parent, so the parts are assumed to be all attached or all
        // detached.
        if (this.getLastChild() == null || this.getLastChild().getParent2() == null) {
            return;
        }
        for (LayoutNode child = this.getLastChild(); child != null; child = child.prevSibling) {
            ParentNode2 p = child.getParent2();
            p.removeChild(child, true);
        }
    }

    /**
     * child must be non-null. Returns the first part from child onward that still has a parent,
     * stopping once a part belongs to a different owner.
     */
    public final LayoutNode findNextChildWithContent(LayoutNode child) {
        child.getOwner();
        while (child != null && this == child.getOwner()) {
            if (child.getParent2() != null) {
                return child;
            }
            child = child.prevSibling;
        }
        return null;
    }

    public final LayoutNode findPrevChildWithContent(LayoutNode child) {
        child.getOwner();
        while (child != null && this == child.getOwner()) {
            if (child.getParent2() != null) {
                return child;
            }
            child = child.nextSibling;
        }
        return null;
    }

    /**
     * Walks nextSibling from first, defaulting to getFirstChild. Ownerless parts are skipped, and
     * the first part owned by another node ends the list.
     */
    public ArrayList collectChildren(LayoutNode first) {
        if (first == null) {
            first = this.getFirstChild();
        }
        ArrayList<LayoutNode> children = new ArrayList<LayoutNode>();
        LayoutNode layoutPart = first;
        while (layoutPart != null) {
            if (this == layoutPart.getOwner()) {
                children.add(layoutPart);
                children.size();
            } else if (layoutPart.getOwner() != null) {
                return children;
            }
            layoutPart = layoutPart.nextSibling;
        }
        return children;
    }

    public ParentNode2 getAdapter(LayoutNode child) {
        throw new IllegalStateException();
    }

    /**
     * After linking, the ends are reported through onFirstNodeChanged and onLastNodeChanged even
     * if they did not change. The node is added to its adapter only when it has no parent and
     * insertParent is true.
     */
    public void insertNode(LayoutNode sibling, LayoutNode hint, LayoutNode node, boolean insertParent) {
        node.getOwner();
        LayoutNode first = this.getFirstChild();
        LayoutNode last = this.getLastChild();
        // Single-element arrays let linkNode return updated ends.
        LayoutNode[] firstNode = new LayoutNode[]{first};
        LayoutNode[] lastNode = new LayoutNode[]{last};
        this.linkNode(sibling, hint, node, firstNode, lastNode);
        first = firstNode[0];
        last = lastNode[0];
        this.onFirstNodeChanged(first);
        this.onLastNodeChanged(last);
        if (node.getParent2() == null && insertParent) {
            ParentNode2 parent = this.getAdapter(node);
            parent.addChild(node);
            node.getParent2();
        }
    }

    /**
     * hint takes precedence: node goes on hint's prevSibling side, otherwise on sibling's
     * nextSibling side. With both null nothing is linked, and node becomes an end only if the list
     * is empty.
     */
    public final void linkNode(LayoutNode sibling, LayoutNode hint, LayoutNode node, LayoutNode[] first, LayoutNode[] last) {
        if (hint != null) {
            node.nextSibling = hint;
            node.prevSibling = hint.prevSibling;
            hint.prevSibling = node;
            if (node.prevSibling != null) {
                node.prevSibling.nextSibling = node;
            }
        } else if (sibling != null) {
            node.prevSibling = sibling;
            node.nextSibling = sibling.nextSibling;
            sibling.nextSibling = node;
            if (node.nextSibling != null) {
                node.nextSibling.prevSibling = node;
            }
        }
        // If the old first end now points to node through prevSibling, node has become the new
        // first end.
        if (first[0] == null || first[0].prevSibling == node) {
            first[0] = node;
        }
        if (last[0] == null || last[0].nextSibling == node) {
            last[0] = node;
        }
        node.setParent(this);
    }

    /**
     * Removing the first end hands that role to nextSibling, and removing the last hands it to
     * prevSibling. The child's own sibling links are left as they were.
     */
    public void unlink(LayoutNode child) {
        child.getOwner();
        if (child.nextSibling != null) {
            child.nextSibling.prevSibling = child.prevSibling;
        }
        if (child.prevSibling != null) {
            child.prevSibling.nextSibling = child.nextSibling;
        }
        if (child == this.getFirstChild()) {
            this.onFirstNodeChanged(child.nextSibling);
        }
        if (child == this.getLastChild()) {
            this.onLastNodeChanged(child.prevSibling);
        }
        child.setParent(null);
    }

    public void onFirstNodeChanged(LayoutNode newNode) {
    }

    public void onLastNodeChanged(LayoutNode newNode) {
    }

    public void insertBetween(LayoutNode5 prevParent, LayoutNode5 nextParent, LayoutNode5 child) {

    }
}
