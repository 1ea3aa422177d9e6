package app.render;

/**
 * The border-bottom-width style property.
 */
public final class BorderBottomWidth extends SchemeFilter {

    /**
     * v becomes the value of the border-bottom-width property.
     */
    public BorderBottomWidth(int v) {
        super("border-bottom-width", v);
    }
}
