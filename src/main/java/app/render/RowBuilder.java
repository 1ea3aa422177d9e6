/*
 * A ShapeVisitor whose only effects are on the owner's TransformStack: reset ends the current
 * container and finish opens a new one chosen by the page element's kind. Every visit method does
 * nothing, and each create method returns a new StyleFactory.
 */
package app.render;

import app.core.ArrayElementNode;
import app.core.Operand;
import app.core.CloneableDictionary;
import app.core.Drawable;
import app.core.IdReference;

public final class RowBuilder implements ShapeVisitor {
    public LayoutItem pageContext;
    public IdCounter owner;

    public RowBuilder(IdCounter owner, LayoutItem item) {
        this.owner = owner;
        this.pageContext = item;
    }

    @Override
    public final void begin() {

    }

    @Override
    public final void reset() {
        // The only step here; owner.source is the same stack that finish pushes onto.
        owner.source.endContainer();
    }

    @Override
    public final void end() {
    }

    @Override
    public final void visitStyle(IdReference style) {
    }

    @Override
    public final TaskSource createGroup() {
        return new StyleFactory();
    }

    @Override
    public final void visitGroup(BranchLayout group) {
    }

    @Override
    public final TaskSource createShape(TextSegment shape) {
        return new StyleFactory();
    }

    @Override
    public final void visitUse(GlyphRun use) {
    }

    @Override
    public final void visitSymbol(GlyphRun symbol) {
    }

    @Override
    public final TaskSource createPaint(ShapeLayoutHandler handler) {
        return new StyleFactory();
    }

    @Override
    public final void visitClip(CellBorderNode clip) {
    }

    @Override
    public final void visitMarker(CellBorderNode marker) {
    }

    @Override
    public final void visitImage(BranchLayout image) {
    }

    @Override
    public final void visitMask(LineLayout2 mask) {
    }

    @Override
    public final void finish() {
        TransformStack stack = this.owner.source;
        Drawable container;
        // The story kind picks the container: 6, 7 and 10, then 8, 9 and 11, then 12 to 15 each
        // get an ArrayElementNode with different arguments; other kinds get an empty
        // CloneableDictionary.
        switch (pageContext.element.getLocalResult().getElementKind()) {
            case 6:
            case 7:
            case 10:
                // Kinds 6, 7 and 10 pass 1 as the last argument, 8, 9 and 11 pass 2, and 12 to 15
                // pass 0 with a first argument of 1; each wraps the item's rect and the owner's
                // offset in an Operand.
                container = new ArrayElementNode(0, new Operand(pageContext.getRect(), owner.offset), 1);
                break;
            case 8:
            case 9:
            case 11:
                container = new ArrayElementNode(0, new Operand(pageContext.getRect(), owner.offset), 2);
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                container = new ArrayElementNode(1, new Operand(pageContext.getRect(), owner.offset), 0);
                break;
            default:
                container = new CloneableDictionary();
                break;
        }
        // The old current is saved before it is replaced, and the container is added to it first,
        // so the container becomes its child and then receives later additions.
        stack.savedStack.push(stack.current);
        stack.current.addChild(container);
        stack.current = container;
    }
}
