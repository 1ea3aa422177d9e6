/*
 * Drives a visitor over one page node in a fixed order: visit2 first, then leftLeaves runs, the
 * two child boxes, unflagged floating shapes, rightLeaves runs, leftOuter runs, row groups,
 * flagged floating shapes and rightOuter runs, ending with visit. The page node builds its run
 * lists on demand. getBeforeList and getAfterList read this element's entries from indexes on the
 * shared FrameContext, and visibleItems filters those entries by the document's view settings.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * Emits the runs, child boxes, groups and floating items of a layout node to a visitor.
 */
public final class FlowRenderer2 extends LayoutItem {

    public Document2 document;
    public StyleState lineState;
    // The scale that fits the page and its balloon column, made on first use by the renderer.
    public app.core.AffineTransform transform;

    public FlowRenderer2(Document2 d, LayoutNode e) {
        super(e);
        this.document = d;
    }

    @Override
    public final float getX() {
        return 0.0f;
    }

    @Override
    public final void apply(NodeVisitor2 visitor) {
        visitor.visit2(this);
        // One-element arrays hold lists that are created only when their first item arrives, so
        // either list stays null when no item of that kind exists.
        ArrayList[] foLists = new ArrayList[] {null};
        ArrayList[] visible = new ArrayList[] {null};
        FloaterGroup items = ((PageNode) element).getLeftRange(false);

        if (items != null) {
            for (LayoutNode7 item : (Iterable<LayoutNode7>) items) {
                // Items whose owner has the flag go to the list drawn after the row groups; the
                // rest go to the list drawn right after the child boxes.
                if (item.node.getOwner().hasFlag()) {
                    if (foLists[0] == null) { foLists[0] = new ArrayList(); }
                    Strings.addItem(foLists[0], item);
                } else {
                    item.node.getOwner();
                    if (visible[0] == null) { visible[0] = new ArrayList(); }
                    Strings.addItem(visible[0], item);
                }
            }
        }

        ArrayList invisibleItems = foLists[0];
        ArrayList visibleItems = visible[0];
        PageNode node = (PageNode) element;
        if (node.leftLeaves == null) node.buildLeaves();
        emitRuns(node.leftLeaves, visitor);

        if (((PageNode) element).leftChild != null)
            new ElementBox(((PageNode) element).leftChild, (PageNode) element).apply(visitor);
        if (((PageNode) element).rightChild != null)
            new ElementBox(((PageNode) element).rightChild, (PageNode) element).apply(visitor);
        LayoutItem.layoutShapes(visitor, visibleItems);

        if (((PageNode) element).rightLeaves == null) ((PageNode) element).buildLeaves();
        emitRuns(((PageNode) element).rightLeaves, visitor);
        if (((PageNode) element).leftOuter == null) ((PageNode) element).buildOuter();
        emitRuns(((PageNode) element).leftOuter, visitor);

        Node4[] nodes = ((PageNode) element).collectRows(null, null);
        for (Node4 n : nodes) new GroupNode(n).apply(visitor);
        LayoutItem.layoutShapes(visitor, invisibleItems);

        if (((PageNode) element).rightOuter == null) ((PageNode) element).buildOuter();
        emitRuns(((PageNode) element).rightOuter, visitor);
        // This closing call pairs with visit2 at the start, bracketing everything emitted for the
        // page.
        visitor.visit(this);
    }

    /**
     * Always false when view settings are disabled; with flag true only the after list counts,
     * with flag false a non-empty before or after list is enough.
     */
    public final boolean hasEffects(boolean flag) {
        if (!document.viewSettings.enabled) return false;
        return (flag && getAfterList().size() > 0)
            || (!flag && (getAfterList().size() > 0 || getBeforeList().size() > 0));
    }

    public final void emitRuns(ArrayList items, NodeVisitor2 visitor) {
        // A box under an ancestor with flag 0x400 whose layout exists is skipped when lastBox is
        // met no later than the box's own child while walking siblings from firstChild.
        for (LayoutBox4 box : (ArrayList<LayoutBox4>) items) {
            boolean isListItem = false;
            InlineLayout pb = (InlineLayout) box.findAncestor(0x400);
            if (pb != null) {
                box.findAncestor(0x400);
                if (pb.hasLayout()) {
                    pb.lastBox.getParent2();
                    LayoutNode c = box.getParent2();
                    // For indented boxes, climbs until c sits directly under a node whose flags
                    // equal 0x400.
                    if (box.getIndentLevel() > 0) {
                        while (c.getParent2().getFlags() != 0x400) c = c.getParent2();
                    }
                    LayoutNode au = pb.firstChild;
                    while (true) {
                        // Running off the sibling chain without meeting lastBox or c throws.
                        if (au == null) {
                            throw new IllegalStateException();
                        }
                        if (au == pb.lastBox) { isListItem = true; break; }
                        if (au == c) { break; }
                        au = au.getNextSibling();
                    }
                }
                if (isListItem) continue;
            }

            ShapeLayoutHandler current;
            // A shape of a repeated heading row, drawn on a later page than its own, moves there
            // with the text it is placed against.
            boolean hasDecorations = (box.hasClipMask()
                && (element != box.getFrame()));

            if (hasDecorations) {
                PageNode node = (PageNode) element;
                if (box.hasClipMask()) box.getFrame();
                int kind = box.getShape().outlineLevel;
                int mode = box.getShape().pageBreakBefore;
                // flag enables the first offset when compositing is required or outlineLevel is 2;
                // flag2 enables the second when compositing is required or pageBreakBefore is 2 or
                // 3.
                boolean flag = box.requiresCompositing() || kind == 2;
                boolean flag2 = box.requiresCompositing() || (mode == 3) || (mode == 2);

                // computeSpan packs two ints: the cast keeps the low 32 bits and the shift by 0x20
                // the high 32 bits, each divided by 1000, e.g. 2500 gives 2.5.
                float f = (flag ? (int) node.computeSpan() : 0) / 1000.0f;
                int i = 0;
                if (flag2) i = (int) (node.computeSpan() >> 0x20);

                // Both offsets are packed into one long for the handler; boxes without decorations
                // use the one-argument handler.
                long scale = DateParseHelper.packFloats(f, i / 1000.0f);
                current = new ShapeLayoutHandler(box, scale);
            } else {
                current = new ShapeLayoutHandler(box);
            }

            current.apply(visitor);
        }
    }

    /**
     * x is the available width plus defaultOffset, width is defaultWidth and height is the element
     * height, all converted from thousandths, e.g. 612000 becomes 612.0.
     */
    public final Rect2 bounds() {
        int left = ((PageNode) element).getAvailableWidth() + LayoutMetrics2.defaultOffset;
        int width = LayoutMetrics2.defaultWidth;
        int height = element.getHeight2();
        return new Rect2(left / 1000.0f,
                0 / 1000.0f,
                width / 1000.0f,
                height / 1000.0f);
    }

    public final boolean hasTextPart() {
        boolean flag = false;
        // True only when view settings are active and the after list has at least one entry.
        if (document.viewSettings.active) {
            getAfterList();
            if (getAfterList().size() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public final float getY() {
        return 0.0f;
    }

    public final Iterable visibleItems() {
        ArrayList arrayList = new ArrayList();

        if (!hasEffects(false) && !hasTextPart()) {
            return arrayList;
        }

        for (LayoutMetrics2 rect : (ArrayList<LayoutMetrics2>) getAfterList()) {
            ItemView view = new ItemView(rect);
            // Visible after-list entries are kept only with a text part and hidden ones only with
            // effects; before-list entries below are added whenever the early return was passed.
            if (view.isVisible() && hasTextPart()) {
                arrayList.add(view);
                arrayList.size();
            }
            if (!view.isVisible() && hasEffects(false)) {
                arrayList.add(view);
                arrayList.size();
            }
        }

        for (LayoutMetrics2 rect2 : (ArrayList<LayoutMetrics2>) getBeforeList()) {
            ItemView view2 = new ItemView(rect2);
            arrayList.add(view2);
            arrayList.size();
        }

        return arrayList;
    }

    public final ArrayList getBeforeList() {
        FrameContext ctx = element.getContext();
        // The shared context builds its indexes on first use; a missing entry yields a new empty
        // list that is not stored, so callers never get null and adding to it leaves the index
        // unchanged.
        if (ctx.tableIndex == null) {
            ctx.indexFloatingShapes();
        }
        ArrayList item = (ArrayList) ctx.tableIndex.get(element);
        if (item != null) return item;
        return new ArrayList();
    }

    public final ArrayList getAfterList() {
        FrameContext ctx = element.getContext();
        if (ctx.floatingIndex == null) {
            ctx.indexFloatingShapes();
        }
        ArrayList items = (ArrayList) ctx.floatingIndex.get(element);
        if (items != null) return items;
        return new ArrayList();
    }
}
