/*
 * Extends FrameShape with a DefaultProperties2 of extra styles, which getExtraStyles creates on
 * the first request and reuses afterwards.
 */
package app.render;

public class DeferredStyleHolder extends FrameShape {
    public DefaultProperties2 extraStyles;

    public final DefaultProperties2 getExtraStyles() {
        if (this.extraStyles == null) {
            this.extraStyles = new DefaultProperties2();
        }
        return this.extraStyles;
    }

}
