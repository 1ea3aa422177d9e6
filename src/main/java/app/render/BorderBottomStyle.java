/*
 * Binds AbstractPropertyFilter to the border-bottom-style property name, with nothing else added.
 */
package app.render;

public final class BorderBottomStyle extends AbstractPropertyFilter {

    public BorderBottomStyle() {
        super("border-bottom-style");
    }
}
