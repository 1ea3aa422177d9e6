/*
 * Base for factories that create an Attribute2 from a tag and an ordinal; kind is set by the
 * constructor.
 */
package app.render;

public abstract class FieldFactory2 {
    public int kind;

    public FieldFactory2(int kind) {
        this.kind = kind;
    }

    public abstract Attribute2 create(String tag, int ordinal);
}
