package app.render;

/**
 * Holds two Attribute2 references, primary and secondary, both null initially.
 */
public final class DefaultStyle extends TypeBase {
    public Attribute2 primaryRef;
    public Attribute2 secondaryRef;

    /** Type code 2, the type data a tag starts with. */
    @Override
    public final int getType() {
        return 2;
    }
}
