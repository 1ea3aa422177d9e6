/*
 * Holds two LineEndStyle values together with a column count and a scale factor.
 */
package app.core;

public final class LayoutPair {
    public LineEndStyle primary;
    public LineEndStyle secondary;
    public int columns;
    public float scale;

    /**
     * Each field gets its own new LineEndStyle, so the two are never the same instance. The
     * defaults are one column and scale 0.75.
     */
    public LayoutPair() {
        LineEndStyle glyphLayout1 = new LineEndStyle();
        LineEndStyle glyphLayout2 = new LineEndStyle();

        this.primary = glyphLayout1;
        this.secondary = glyphLayout2;
        this.columns = 1;
        this.scale = 0.75f;
    }

    public LayoutPair(LineEndStyle primary, LineEndStyle secondary, int columns, float scale) {
        this.primary = primary;
        this.secondary = secondary;
        this.columns = columns;
        this.scale = scale;
    }
}
