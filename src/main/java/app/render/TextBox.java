package app.render;

import doc.util.Strings;

public final class TextBox extends StackedVisitor {
    public ShapeList3 flags = new ShapeList3();
    public boolean multiline;

    public TextBox(boolean multiline, int[] values) {
        super(values);
        this.multiline = multiline;
    }

    /**
     * Adds the field to flags when multiline, or when it is not nested in another field. Each call appends again.
     */
    @Override
    public final void handleField() {
        if (this.multiline || !hasPending()) {
            Strings.addItem(this.flags, getField());
        }
    }
}
