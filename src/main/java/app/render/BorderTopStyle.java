/*
 * A property filter bound to the CSS border-top-style property.
 */
package app.render;

public final class BorderTopStyle extends AbstractPropertyFilter {
    public BorderTopStyle() {
        super("border-top-style");
    }
}
