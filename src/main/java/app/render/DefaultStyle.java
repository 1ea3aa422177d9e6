package app.render;

/**
 * Holds two Attribute2 references, primary and secondary, both null initially.
 */
public final class DefaultStyle extends BaseContainer {
    public Attribute2 primaryRef;
    public Attribute2 secondaryRef;

    public DefaultStyle() {
        super(2);
    }
}
