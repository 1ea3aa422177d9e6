package app.render;

/**
 * Holds three untyped values together with the FieldOptions they belong to.
 */
public final class ValueHolder3 {
    public Object first;
    public Object second;
    public Object third;
    public FieldOptions owner;

    public ValueHolder3(FieldOptions owner) {
        this.owner = owner;
    }
}
