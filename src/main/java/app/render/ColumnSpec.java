package app.render;

/**
 * A rule of a style sheet; kind tells which rule it is.
 */
public abstract class ColumnSpec {
    public int kind;

    public ColumnSpec(int kind) {
        this.kind = kind;
    }
}
