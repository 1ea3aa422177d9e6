/*
 * A layout container that places floating children through a FloatLayoutManager and walks its
 * children past block-like ones. processOne and processList each refresh the node, lay out
 * candidate floats and return a status code, 1 by default. resolveFlag and hasBreakBetween turn
 * the collapse state of siblings into those codes. findEdgeNode descends to an edge box flagged
 * 32, and nextNode, prevNode and the child getters step around block-like siblings.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class LayoutNode2 extends ParentNode2 {
    public boolean cached;
    /**
     * The model part that layout starts again from, set when floats anchored here moved.
     */
    public LayoutNode5 anchor;
    public int typeCode;

    /**
     * The text box that the text goes on to once this frame is full. Only the frame of a text box
     * links on (StyleResolver); every other frame gives null.
     */
    public LayoutBox4 getLinkedFrame() {
        return null;
    }

    /**
     * The model part (the paragraph, or the row of a table) of the frame's last child, where the
     * frame's text ends; null while the frame is empty.
     */
    public final LayoutNode5 getLastRow() {
        return this.lastChild != null ? this.lastChild.parent : null;
    }

    /**
     * Mode 1024 always gives 1. Mode 2 gives 9 when the node's type-2 ancestor is not a first
     * child and a non-collapsed sibling lies after it. Otherwise the result is 0 when the node is
     * not collapsed or a non-collapsed sibling follows it, and 1 when it and every later sibling
     * are collapsed.
     */
    public static int resolveFlag(LayoutNode node, int mode) {
        if (mode != 1024) {
            if (mode == 2) {
                LayoutNode other = (Node4) node.getParent2()
                        .findAncestor(2);
                if (!other.isFirstChild()
                        && hasBreakBetween((Node4) other.getParent2().lastChild,
                                other)) {
                    return 9;
                }
            }
            if (!node.isCollapsed() || hasBreakBetween(node.getParent2().lastChild, node)) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * A first or last child not flagged 8 is returned as is. For one flagged 8, its sections are
     * tried from that end, each descended through first or last children to a node flagged 32. The
     * first find stops the search unless the block is a simple layout; then every section is tried
     * and the last descent, possibly null, is the result.
     */
    public final LayoutBox2 findEdgeNode(boolean forward) {
        ParentNode2 current = (AbstractBlock) (forward ? firstChild : lastChild);
        if (current != null && current.getFlags() == 8) {
            BlockLayoutNode axis = (BlockLayoutNode) current;
            LayoutNode child = forward ? axis.firstChild : axis.lastChild;

            while (true) {
                Node4 section = (Node4) child;
                if (section == null) {
                    break;
                }
                for (current = section; current != null && 32 != current.getFlags();
                        current = (ParentNode2) (forward ? current.firstChild : current.lastChild)) {
                }
                if (current != null && !axis.isSimpleLayout()) {
                    break;
                }
                child = forward ? section.getNextSibling() : section.getPrevSibling();
            }
        }
        return (LayoutBox2) current;
    }

    /**
     * Returns 1 for a detached node. An unbounded node gets fresh bounds, then gives 5 if
     * anchored; a float candidate is laid out, the floats are dropped and resolveFlag's code is
     * returned. A bounded visible node in a focus row, with a fixed anchor and impact value 3,
     * whose adjusted bounds miss its target is laid out again with margins only when layoutFloats
     * fails. That gives 9 if any float outside the row head is removed; success just clears the
     * float list.
     */
    public final int processOne(LayoutNode7 node, FloatLayoutManager mgr, int mode) {
        refresh();
        int containerFlags = mgr.container.getFlags();
        if (!node.isInlinePlacement() || containerFlags != 16) {
            node.isInlinePlacement();
        }

        node.isDetached();
        boolean empty = node.isDetached();
        int result = 1;
        if (empty) {
            return 1;
        }

        boolean bounded = node.hasBounds();
        if (!bounded) {
            if (mode == 16) {
                node.isInlinePlacement();
            }

            node.invalidate();
            node.refreshBounds();

            if (node.isAnchored()) {
                result = 5;
            } else if (mgr.isFloatCandidate(node)) {
                mgr.layoutWithMargin(node, false);
                mgr.removeAllFloats();
                result = resolveFlag(node.node, mode);
            }
        } else if (node.isVisibleIn()) {
            node.invalidate();

            Node4 ctx = (Node4) node.node.findAncestor(2);

            if (ctx != null && ctx.isFocusRow()) {
                node.isFlagged();

                if (node.hasFixedAnchor() && node.getImpactValue() == 3) {
                    Rect2 target = node.toLocal(node.computeBounds());

                    if (!node.getAdjustedBounds().intersects(target.bounds)) {
                        if (!mgr.layoutFloats(target, node.getBaseNode())) {
                            mgr.layoutWithMargin(node, true);
                            node.refreshBounds();

                            if (mgr.removeFloatsOutside(ctx.rowHead) > 0) {
                                result = 9;
                            }
                        } else {
                            mgr.floats.clear();
                        }

                        mgr.floatCount();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Works on the caller's list, removing entries before two passes. Float candidates without
     * bounds are laid out at once. Bounded ones that miss their target and fail both layoutFloats
     * attempts wait for the second pass with margins on. Non-candidates only get bounds. Any
     * layout sets the status from this node's flags: 2 gives 9, 16 gives 0, others 1.
     */
    public final int processList(ArrayList list, FloatLayoutManager mgr) {
        refresh();
        int status = 1;

        // Drop removed first
        for (int i = list.size() - 1; i >= 0; i--) {
            LayoutNode7 node = (LayoutNode7) list.get(i);
            // Null, detached, non-deferred and dirty entries are removed; walking from the end
            // keeps the remaining indexes valid while removing.
            if (node == null || node.isDetached() || !node.isDeferred()
                    || node.dirty) {
                list.remove(i);
            }
        }

        mgr.floatCount();

        ArrayList pending = new ArrayList();
        boolean changed = false;

        // pass 1: lay out unbounded candidates, collect bounded ones that do not fit
        for (Iterator it = list.iterator(); it.hasNext();) {
            LayoutNode7 n = (LayoutNode7) it.next();

            n.isDeferred();
            boolean bounded = n.hasBounds();

            if (mgr.isFloatCandidate(n)) {
                if (bounded) {
                    Rect2 bnds = n.toLocal(n.computeBounds());

                    if (!n.getAdjustedBounds().intersects(bnds.bounds)
                            && !mgr.layoutFloats(bnds, n.getBaseNode())
                            && !mgr.layoutFloats(n.getAdjustedBounds(), n.getBaseNode())) {
                        pending.add(n);
                        pending.size();
                    }
                    continue;
                }
                mgr.layoutWithMargin(n, false);
                changed = true;
                continue;
            }

            if (!bounded) {
                n.refreshBounds();
            }
        }

        // pass 2: process deferred list
        for (Iterator it = pending.iterator(); it.hasNext();) {
            LayoutNode7 n = (LayoutNode7) it.next();
            mgr.layoutWithMargin(n, true);
            n.refreshBounds();
            changed = true;
        }

        if (changed) {
            mgr.removeAllFloats();
            int f = getFlags();
            if (f != 2) {
                if (f == 16) {
                    status = 0;
                }
            } else {
                status = 9;
            }
        } else {
            // With nothing laid out, the manager's float list is emptied instead and the status
            // stays 1.
            mgr.floats.clear();
        }

        return status;
    }

    /**
     * Returns the last child or, when that child is block-like, the nearest earlier non-block-like
     * node under this container; gives null when detached.
     */
    public final LayoutNode nextSibling() {
        if (!isAttached()) {
            return null;
        }

        LayoutNode cur = this.lastChild;
        if (BlockLayoutNode.isBlockLike(cur)) {
            return prevNode(cur);
        }
        return cur;
    }

    /**
     * Starts from ref, or the last child when ref is null, as its callers read it. A block-like
     * start is replaced by the previous non-block-like node.
     */
    public final LayoutNode prevVisible(LayoutNode ref) {
        if (!isAttached()) {
            return null;
        }

        LayoutNode tmp = ref != null ? ref : this.lastChild;
        if (BlockLayoutNode.isBlockLike(tmp)) {
            return prevNode(tmp);
        }
        return tmp;
    }

    /**
     * Walks backward from cur, cur included, and is true at the first non-collapsed node met
     * before end. Reaching end or null gives false, so cur equal to end is false at once.
     */
    public static boolean hasBreakBetween(LayoutNode cur, LayoutNode end) {
        LayoutNode c = cur;

        while (true) {
            if (c == null || c == end) {
                return false;
            }
            if (!c.isCollapsed()) {
                return true;
            }
            c = c.getPrevSibling();
        }
    }

    /**
     * cur must not be null. Steps to following siblings and returns null once they run out or
     * leave this container. At a block-like sibling it jumps to the first child of that sibling's
     * owner, and the next step starts from there, so that first child itself is never returned.
     */
    public final LayoutNode nextNode(LayoutNode cur) {
        LayoutNode c = cur;
        while (true) {
            c = c.getNextSibling();
            if (c == null || c.getParent2() != this) {
                return null;
            }
            if (!BlockLayoutNode.isBlockLike(c)) {
                return c;
            }
            c = c.getOwner()
                    .getFirstChild();
        }
    }

    /**
     * Mirror of nextNode, stepping backward and jumping to an owner's last child.
     */
    public final LayoutNode prevNode(LayoutNode cur) {
        LayoutNode c = cur;
        while (true) {
            c = c.getPrevSibling();
            if (c == null || c.getParent2() != this) {
                return null;
            }
            if (!BlockLayoutNode.isBlockLike(c)) {
                return c;
            }
            c = c.getOwner()
                    .getLastChild();
        }
    }
}
