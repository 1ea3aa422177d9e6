/*
 * SimpleShape with null document, id and name; the protected constructor limits creation to
 * subclasses and this package.
 */
package app.text.style;

public class PlaceholderShape extends SimpleShape {
    protected PlaceholderShape() {
        super(null, null, null);
    }
}
