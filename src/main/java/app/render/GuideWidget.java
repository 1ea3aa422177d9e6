/*
 * A TextSegment with no second constructor argument that hands itself to NodeVisitor2.visit.
 */
package app.render;

public final class GuideWidget extends TextSegment {
    public GuideWidget(LayoutNode parent) {
        super(parent, null);
    }

    @Override
    public final void apply(NodeVisitor2 visitor) {
        visitor.visit(this);
    }
}
