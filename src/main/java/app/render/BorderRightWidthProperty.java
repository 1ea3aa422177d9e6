/*
 * Binds the name "border-right-width" to a length through SchemeFilter.
 */
package app.render;

public final class BorderRightWidthProperty extends SchemeFilter {
    public BorderRightWidthProperty(int length) {
        super("border-right-width", length);
    }
}
