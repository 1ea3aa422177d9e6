/*
 * Pairs a name with a CSS style and optional extras. The three-argument constructor wraps the
 * given extras in a new LayoutCursor2, while the two-argument one leaves extras null.
 */
package app.render;

public final class StyleEntry {

    public String name;

    public CssStyle style;

    public LayoutCursor2 extras;

    public StyleEntry(String name, CssStyle style, LayoutCursor2 extras) {
        this.name = name;
        this.style = style;
        this.extras = new LayoutCursor2(extras);
    }

    public StyleEntry(String name, CssStyle style) {
        this.name = name;
        this.style = style;
    }

}
