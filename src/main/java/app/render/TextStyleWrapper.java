/*
 * A ChainedResolver built from DefaultProperties2, adding nothing beyond its base class.
 */
package app.render;

public final class TextStyleWrapper extends ChainedResolver {
    public TextStyleWrapper(DefaultProperties2 defaults) {
        super(defaults);
    }
}
