/*
 * A node in a SiblingLinkedNode tree that records layout state for one FieldBase; following head
 * links up from any node ends at a RecalcEngine. create asks that block's style handlers for a
 * Span2, builds the node from it and splices the node next to an anchor, then links the element
 * back and builds its state. addFlags and setArea push flags up to ancestors. linkChild marks
 * children with SENTINEL so that ArgumentParser.parse can later give them an argument.
 */
package app.render;

import java.util.Iterator;

public final class StyleNode3 extends SiblingLinkedNode {

    /**
     * reset clears the element's cursor.
     */
    public static final class NodeCleaner implements Refreshable
    {
        public FieldBase element;

        public NodeCleaner(FieldBase element)
        {
            this.element = element;
        }

        @Override
        public final void reset()
        {
            this.element.cursor = null;
        }
    }

    public FieldBase element;
    /**
     * setArea sets bit 1 or 2 here, and always sets bit 2 on every ancestor node.
     */
    public int pendingFlags;
    /**
     * 0 or 1, taken from span.start; a span.start of 2 sets isEnd instead and leaves this at 0.
     */
    public int styleState;
    public int stateFlags;
    public int depth;
    public boolean isRoot;
    public boolean isEnd;
    public RangeRemover pendingPaint;
    public boolean hasFlagged;
    public Object marker;
    public boolean lineFlag;
    public boolean inlineFlag;
    public boolean forceBreak;
    public boolean hidden;
    public int fragmentCount;
    /**
     * Marks a child that has not yet been given an argument; compared by identity.
     */
    public static Object SENTINEL = new Object();
    public StyleNode3 lastChild4;

    /**
     * span.start must be 0, 1 or 2; any other value throws IllegalArgumentException.
     */
    public StyleNode3(FieldBase element, boolean isRoot, Span2 span)
    {
        this.pendingFlags = this.stateFlags = 0;
        this.element = element;
        this.isRoot = isRoot;
        switch(span.start) {
            case 0:
                this.styleState = 0;
                return;
            case 1:
                this.styleState = 1;
                return;
            case 2:
                this.isEnd = true;
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public final RecalcEngine ancestorBox()
    {
        return ancestorBlock(this.head);
    }

    public static boolean hasParent(SiblingLinkedNode node)
    {
        return node.head != null;
    }

    /**
     * Climbs head links to the node that has no head and casts it, so a top node that is not a
     * RecalcEngine throws ClassCastException.
     */
    public static RecalcEngine ancestorBlock(SiblingLinkedNode node)
    {
        while(hasParent(node))
            node = node.head;

        return (RecalcEngine)node;
    }

    /**
     * True only when hasFlagged is set, the element has a separator mark and the enclosing block
     * has no handler.
     */
    public final boolean isVisibleFlagged()
    {
        return this.hasFlagged && this.element.hasSeparatorMark() && !ancestorBlock(this.head).hasHandler;
    }

    public final StyleNode3 parentNode()
    {
        return this.hasParentNode()?(StyleNode3)this.head:null;
    }

    /**
     * Needs both a head and a head above it, so a node directly under the block has no parent node
     * and parentNode returns null for it.
     */
    public final boolean hasParentNode()
    {
        return this.head != null && hasParent(this.head);
    }

    /**
     * Climbs while each ancestor needsBreak and stops at the first one that does not; with no
     * qualifying parent the result is this node.
     */
    public final StyleNode3 topmostNode()
    {
        StyleNode3 topmost = this;
        StyleNode3 parent = this.parentNode();

        for(StyleNode3 current = parent; current != null && current.needsBreak(); current = topmost.parentNode())
            topmost = current;

        return topmost;
    }

    /**
     * When every handler reports kind 0, the last handler's span is used, and each handler
     * receives the owner of the previous span. With no handlers, Span2.EMPTY and the given field
     * are used.
     */
    public static StyleNode3 create(FieldBase field, boolean isRoot, SiblingLinkedNode container, StyleNode3 anchor, boolean after)
    {
        RecalcEngine block = ancestorBlock(container);
        boolean nested = container.head != null;
        StyleHandlerList handlerList = block.styleHandlers;

        // The first handler that reports a non-zero kind decides the span
        Span2 span;
        if(!handlerList.isEmpty()) {
            Iterator iterator = handlerList.handlers.iterator();
            FieldBase current = field;
            span = null;
            while(iterator.hasNext()) {
                span = ((Handler2)iterator.next()).open(current, nested);
                int kind = span.start;
                if(kind != 0) {
                    if(kind != 1 && kind != 2) {
                        throw new IllegalStateException();
                    }
                    break;
                }
                current = span.owner;
            }
        } else {
            span = null;
        }

        if(span != null) {
            field = span.owner;
        } else {
            span = Span2.EMPTY;
        }

        // No node is created, and null is returned, for a dirty field or for one with field kind
        // 0, no begin and not an ImageTag.
        if(!field.isDirty2() && (ReferenceLookup2.isFieldKind(field.getCharCount()) != 0 || field.hasBegin() || field instanceof ImageTag)) {
            StyleNode3 node = new StyleNode3(field, isRoot, span);
            if(anchor == null)
                anchor = after?container.lastChild:container.firstChild;

            // In an empty container the node becomes both first and last child.
            if(anchor == null) {
                container.lastChild = container.firstChild = node;
            } else {
                anchor.replaceLink(after, node);
                // The node takes over the anchor's old neighbour on that side, and the anchor then
                // points to the node.
                StyleNode3 neighbour = (after?anchor.nextSibling:anchor.prevSibling);
                if(after) {
                    node.nextSibling = neighbour;
                } else {
                    node.prevSibling = neighbour;
                }
                node.setLink(!after, anchor);
                if(after) {
                    anchor.nextSibling = node;
                } else {
                    anchor.prevSibling = node;
                }
            }

            node.head = container;
            node.addFlags(span.end);
            // An end node is not linked back from its element and does not build element state.
            if(!node.isEnd) {
                (node.element).parent = node;
                node.element.buildState();
            }

            return node;
        } else {
            return null;
        }
    }

    /**
     * All flags are set on this node. When bit 4 is set and the node has a parent node, the flags
     * without bit 4 plus bit 1 merge into topmostNode, keeping bit 2 only when the topmost node
     * had bit 2 or no flags. Flags 6 give 3: a topmost node at 0 becomes 3, and one at 1 becomes
     * 1.
     */
    public final void addFlags(int flags)
    {
        this.stateFlags |= flags;
        if((flags & 4) != 0) {
            if(this.hasParentNode()) {
                this.stateFlags |= flags & 2;
                int inherited = (flags ^ 4) | 1;
                StyleNode3 topmost = this.topmostNode();
                int topFlags = topmost.stateFlags;
                boolean keepSecond = (inherited & 2) != 0 && ((topFlags & 2) == 2 || topFlags == 0);
                int merged = topmost.stateFlags |= inherited;
                if(!keepSecond) {
                    topmost.stateFlags = merged & -3;
                }

                return;
            }
        }

    }

    /**
     * Clears the cursor and rebuilds state for each ancestor node, nearest first; this node itself
     * is untouched.
     */
    public final void clearUpward()
    {
        StyleNode3 node = this;

        while(node.hasParentNode()) {
            StyleNode3 parent;
            (parent = node.parentNode()).element.cursor = null;
            parent.element.buildState();
            node = parent;
        }

    }

    /**
     * Area 0 sets bit 2 and area 1 sets bit 1; any other value throws before any flag changes.
     */
    public final void setArea(int area)
    {
        switch(area) {
            case 0:
                area = 2;
                break;
            case 1:
                area = 1;
                break;
            default:
                throw new IllegalArgumentException("Parameter name: area");
        }

        this.pendingFlags |= area;
        StyleNode3 parent = this.parentNode();

        while(parent != null) {
            parent.pendingFlags |= 2;
            parent = parent.parentNode();
        }

    }

    public final void propagateFlag(StyleNode3 child)
    {
        if(child.hasFlagged) {
            this.hasFlagged = true;
        }

    }

    /**
     * A forceBreak parent hides the child, and hasFlagged spreads up from it.
     */
    public final void linkChild(StyleNode3 child)
    {
        child.marker = SENTINEL;
        if(this.forceBreak) {
            child.hidden = true;
        }

        this.propagateFlag(child);
        this.lastChild4 = child;
    }

    /**
     * Any state flag forces true; otherwise field kind 0 gives false, and any other kind gives
     * true unless isVisibleFlagged.
     */
    public final boolean needsBreak()
    {
        return this.stateFlags != 0?true:(ReferenceLookup2.isFieldKind(this.element.getCharCount()) == 0?false:!this.isVisibleFlagged());
    }

    /**
     * Applies the join mode once and drops the remover, so a second call does nothing until
     * ensurePaint runs again.
     */
    public final void releasePaint()
    {
        if(this.pendingPaint != null) {
            this.pendingPaint.applyJoinMode(ReferenceLookup2.paintHandleOf(this.element));
            this.pendingPaint = null;
        }

    }

    /**
     * Creates and executes a RangeRemover only when none is pending, so repeated calls run it
     * once.
     */
    public final void ensurePaint()
    {
        if(this.pendingPaint == null) {
            (this.pendingPaint = new RangeRemover(this.element.getPart(1), ReferenceLookup2.paintContextOf(this.element))).execute();
        }

    }
}
