package app.core;

public final class ExtendedState extends GraphicsStateBase {
    public boolean hasFill;
    public boolean hasStroke;
    /**
     * Defaults to 1; both flags start false.
     */
    public int lineWidth = 1;

    public ExtendedState(ResourceProvider resources) {
        super(resources);
    }
}
