/*
 * For a style flag, copies the matching condition's left and right borders, when present, into the
 * resolver's context.
 */
package app.render;

public final class CellBorderApplier2 extends ShapeStyleResolver {

    @Override
    public final void onStyleFlag(int flag) {
        ParagraphState m = shape.conditions[flag];
        // flag indexes shape.conditions, so it must lie inside that array; a null slot means there
        // is nothing to copy.
        if (m == null) {
            return;
        }
        if (m.leftBorder != null) {
            m.leftBorder.copyTo(context, null);
        }
        if (m.rightBorder != null) {
            m.rightBorder.copyTo(context, null);
        }
    }
}
