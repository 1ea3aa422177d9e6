/*
 * Base visitor whose hooks default to doing nothing, so a subclass overrides only the node kinds
 * it handles. For ElementBox, apply calls visit2 before walking the box's inline children and
 * visit after them, which gives an entry hook and an exit hook around that subtree. A number of
 * overloads throw NullPointerException instead, so any visitor that can reach those node kinds
 * must override them.
 */
package app.render;

public class NodeVisitor2 {
    public void visit(BranchLayout table) {}

    public void visit(GlyphRun glyphRun) {}

    public void visit(FlowRenderer2 flow) {}

    public void visit(CellBorderNode cellBorder) {}

    public void visit(LineLayout2 lineLayout) {}

    public void visit2(BranchLayout table) {}

    public void visit2(GlyphRun glyphRun) {}

    public void visit2(FlowRenderer2 flow) {}

    public void visit2(CellBorderNode cellBorder) {}

    public void visit2(LineLayout2 lineLayout) {}

    public void visit(ElementBox box) {}

    public void visit2(ElementBox box) {}

    public void visit(WrapperNode wrapper) {}

    public void visit(TimedSegment segment) {}

    public void visit2(RowLayoutItem timeline) {}

    public void visit(RowLayoutItem timeline) {}

    /**
     * Both lifecycle hooks are empty here, so a subclass that needs setup or teardown around a
     * walk supplies its own.
     */
    public void onStart() {}

    public void onEnd() {}

    public boolean isSkipped() {
        return false;
    }

    public NodeVisitor2() {}

    public void visit(GroupNode group) {}

    public void visit(LayoutItem item) {}

    /**
     * Throws on every call; a subclass that can be handed a TextRunWriter2 has to override this
     * overload and the visit2 one below.
     */
    public void visit(TextRunWriter2 writer) {
        throw new NullPointerException();
    }

    public void visit2(TextRunWriter2 writer) {
        throw new NullPointerException();
    }

    public void visit(SimpleTextNode node) {
        throw new NullPointerException();
    }

    public void visit(PathNode2 path) {
        throw new NullPointerException();
    }

    public void visit(ShapeLayoutHandler handler) {
        throw new NullPointerException();
    }

    public void visit(GuideWidget guide) {}

    public void visit(TextElementNode element) {}

    public void visit(ElementKindResolver resolver) {
        throw new NullPointerException();
    }

    public void visit(FloatBoxElement floatBox) {
        throw new NullPointerException();
    }

    public void visit(RenderNode2 renderNode) {
        throw new NullPointerException();
    }

    public void visit(CachedWidth cached) {
        throw new NullPointerException();
    }
}
