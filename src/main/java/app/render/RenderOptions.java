package app.render;

public final class RenderOptions {
    public boolean clipped;

    public StyleValueList transform;

    public boolean enabled;

    /**
     * The argument order is enabled, clipped, transform, which differs from the field order.
     */
    public RenderOptions(boolean enabled, boolean clipped, StyleValueList transform) {
        this.clipped = clipped;
        this.transform = transform;
        this.enabled = enabled;
    }
}
