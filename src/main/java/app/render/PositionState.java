/*
 * Mutable sizing record whose integer measurements start at zero and whose two width specs start
 * as CssWidth.AUTO.
 */
package app.render;

public final class PositionState {
    public int minWidth;
    public int maxWidth;
    public int width;
    public int height;
    public int depth;
    public CssWidth baseStyle;
    public CssWidth spec;

    public PositionState() {
        this.baseStyle = CssWidth.AUTO;
        this.spec = this.baseStyle;
    }
}
