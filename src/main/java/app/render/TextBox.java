package app.render;

import doc.util.Strings;

public final class TextBox extends ValueRecord {
    public ShapeList3 flags = new ShapeList3();
    public boolean multiline;

    public TextBox(boolean multiline, int[] values) {
        super(values);
        this.multiline = multiline;
    }

    /**
     * Copies values into flags only when multiline or non-default. Each call appends again.
     */
    @Override
    public final void apply() {
        if (this.multiline || !isDefault()) {
            Strings.addAll(this.flags, getValues());
        }
    }
}
