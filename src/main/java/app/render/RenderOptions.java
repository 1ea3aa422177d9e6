/*
 * Holds three render settings set by the constructor, which takes enabled, clipped and transform
 * in that order.
 */
package app.render;

public final class RenderOptions {
    public boolean clipped;

    public StyleProperty transform;

    public boolean enabled;

    public RenderOptions(boolean enabled, boolean clipped, StyleProperty transform) {
        this.clipped = clipped;
        this.transform = transform;
        this.enabled = enabled;
    }
}
