package app.render;

import app.core.MathUtil;

/**
 * A helper that reports style flags for a shape.
 */
public abstract class ShapeStyleResolver {

    /** The current shape instance. */
    public ReflowVisitor shape;

    /** The current shape's box context. */
    public AttributeContainer context;


    /**
     * Reports the style flags that apply to the shape provided.
     *
     * @param instance A shape being laid out.
     * @param box      The shape's box context.
     */
    public final void apply(ReflowVisitor instance, AttributeContainer box) {
        // Both fields are set before any callback, so onStyleFlag implementations can read shape
        // and context.
        shape = instance;
        context = box;

        // This is skipped where flag 6 or 8 is reported below, so a shape never gets both the
        // plain U flag and its span flag.
        if (shape.hasCellX && !(shape.hasLeftSpan && shape.isFirst) && !(shape.hasTopSpan && shape.isLast)) {
            // The integer quotient is the cell index along U, and its parity picks the flag. For
            // example, adjusted U 250 with cell width 100 gives index 2, which is even, so flag 1.
            boolean odd = MathUtil.isOdd(shape.getAdjustedU() / shape.cellWidth);
            onStyleFlag(odd ? 3 : 1);
        }
        // This is skipped where flag 5 or 7 is reported below, in the same way as the U flag.
        if (shape.hasCellY && !(shape.hasBottomSpan && shape.inLeftEdge) && !(shape.hasRightSpan && shape.inTopEdge)) {
            boolean odd = MathUtil.isOdd(shape.getAdjustedZ() / shape.cellHeight);
            onStyleFlag(odd ? 4 : 2);
        }
        if (shape.hasBottomSpan && shape.inLeftEdge) {
            onStyleFlag(5);
        }
        if (shape.hasRightSpan && shape.inTopEdge) {
            onStyleFlag(7);
        }
        if (shape.hasLeftSpan && shape.isFirst) {
            onStyleFlag(6);
        }
        if (shape.hasTopSpan && shape.isLast) {
            onStyleFlag(8);
        }
        // The corner flags are reported on top of the edge span flags, so a single call can report
        // several flags.
        if (shape.leftAndBottom && shape.isFirst && shape.inLeftEdge) {
            onStyleFlag(10);
        }
        if (shape.leftAndRight && shape.isFirst && shape.inTopEdge) {
            onStyleFlag(9);
        }
        if (shape.topAndBottom && shape.isLast && shape.inLeftEdge) {
            onStyleFlag(12);
        }
        if (shape.topAndRight && shape.isLast && shape.inTopEdge) {
            onStyleFlag(11);
        }
    }


    /**
     * Handles a style flag that applies to the current shape.
     *
     * @param flag Style flag code.
     */
    public abstract void onStyleFlag(int flag);
}
