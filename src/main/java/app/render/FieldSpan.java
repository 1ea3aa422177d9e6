package app.render;

/**
 * A span that stands for a field whose spans it brought into the layout; fieldInfo says where
 * those stand, so that removing this span takes them out too (ElementTracker.removeNode).
 */
public class FieldSpan extends LevelNode2 {
    public FieldInfo fieldInfo;

    public FieldSpan(int level, FieldInfo fieldInfo) {
        super(level);
        this.fieldInfo = fieldInfo;
    }

    @Override
    public final FieldInfo getFieldInfo() {
        return this.fieldInfo;
    }

    /**
     * The copy shares the field info, as the spans it names stay where they are.
     */
    @Override
    public Span3 copyNode() {
        FieldSpan copy = new FieldSpan(this.level, this.fieldInfo);
        copyPropertiesTo(copy);
        return copy;
    }
}
