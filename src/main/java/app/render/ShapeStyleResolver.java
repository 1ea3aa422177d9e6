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

        // This is skipped where flag 6 or 8 is reported below, so a first or last row styled on
        // its own gets no row band flag.
        if (shape.bandRows && !(shape.firstRow && shape.headerRow) && !(shape.lastRow && shape.finalRow)) {
            // The integer quotient is the band of the row, and its parity picks the flag. For
            // example, body row 4 with bands of 2 rows gives band 2, which is even, so flag 1.
            boolean odd = MathUtil.isOdd(shape.bodyRowIndex() / shape.rowBandSize);
            onStyleFlag(odd ? 3 : 1);
        }
        // This is skipped where flag 5 or 7 is reported below, in the same way as the row bands.
        if (shape.bandColumns && !(shape.firstColumn && shape.firstCell) && !(shape.lastColumn && shape.lastCell)) {
            boolean odd = MathUtil.isOdd(shape.bodyColumnIndex() / shape.columnBandSize);
            onStyleFlag(odd ? 4 : 2);
        }
        if (shape.firstColumn && shape.firstCell) {
            onStyleFlag(5);
        }
        if (shape.lastColumn && shape.lastCell) {
            onStyleFlag(7);
        }
        if (shape.firstRow && shape.headerRow) {
            onStyleFlag(6);
        }
        if (shape.lastRow && shape.finalRow) {
            onStyleFlag(8);
        }
        // The corner flags are reported on top of the edge span flags, so a single call can report
        // several flags.
        if (shape.topLeftCell && shape.headerRow && shape.firstCell) {
            onStyleFlag(10);
        }
        if (shape.topRightCell && shape.headerRow && shape.lastCell) {
            onStyleFlag(9);
        }
        if (shape.bottomLeftCell && shape.finalRow && shape.firstCell) {
            onStyleFlag(12);
        }
        if (shape.bottomRightCell && shape.finalRow && shape.lastCell) {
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
