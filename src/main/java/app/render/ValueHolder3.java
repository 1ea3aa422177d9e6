package app.render;

/**
 * Holds three untyped values together with the StyleNode4 they belong to.
 */
public final class ValueHolder3 {
    public Object first;
    public Object second;
    public Object third;
    public StyleNode4 owner;

    public ValueHolder3(StyleNode4 owner) {
        this.owner = owner;
    }
}
