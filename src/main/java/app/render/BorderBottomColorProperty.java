/*
 * Binds the property name "border-bottom-color" to ContentFilter through its constructor and adds
 * nothing else.
 */
package app.render;

public final class BorderBottomColorProperty extends ContentFilter
{
    public BorderBottomColorProperty() {
        super("border-bottom-color");
    }
}
