package app.render;

/**
 * Non-visual properties of a shape (cNvSpPr): enabled is its txBox flag, set for a text box.
 */
public final class TypeCodePart extends DocumentNode {
    public boolean enabled;

    /** Always 4, the kind of a shape's non-visual properties. */
    @Override
    public final int countChildren() {
        return 4;
    }
}
