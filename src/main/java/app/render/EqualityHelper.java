package app.render;

/**
 * Applies the row settings of a table style's conditional formats to a row: for each condition
 * that applies to the row, its row settings are copied into the row's settings.
 */
public final class EqualityHelper extends ShapeStyleResolver {

    @Override
    public final void onStyleFlag(int index) {
        // A condition without row settings leaves the row alone.
        ParagraphState condition = shape.conditions[index];
        if (condition != null && condition.section != null) {
            condition.section.copyTo(context, null);
        }
    }
}
