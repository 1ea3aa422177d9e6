package app.render;

/**
 * The span that stands for the result of a field whose result spans it brought into the layout.
 */
public final class FieldResultSpan extends FieldSpan {
    public FieldResultSpan(int level, FieldInfo fieldInfo) {
        super(level, fieldInfo);
    }

    @Override
    public final Span3 copyNode() {
        FieldResultSpan copy = new FieldResultSpan(this.level, this.fieldInfo);
        copyPropertiesTo(copy);
        return copy;
    }
}
