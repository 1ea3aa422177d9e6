package app.render;

/**
 * Applies the paragraph settings of a table style's conditional formats to a paragraph in a
 * cell: for each condition that applies, its paragraph settings are copied into the paragraph's
 * settings.
 */
public final class ShapeClearer extends ShapeStyleResolver {

    @Override
    public final void onStyleFlag(int index) {
        // A condition without paragraph settings leaves the paragraph alone.
        ParagraphState condition = shape.conditions[index];
        if (condition != null && condition.section != null) {
            condition.section.copyTo(context, null);
        }
    }
}
