/*
 * Wraps a DrColor as a CSS value of kind 2, written as "#" followed by two hex digits each for
 * red, green and blue.
 */
package app.render;

import doc.util.Strings;
import app.core.DrColor;

public final class ColorProperty extends CssValue {
    public DrColor color;

    public ColorProperty(DrColor color) {
        super(2, color);
        this.color = color;
    }

    @Override
    public final Object getValue() {
        return this.color;
    }

    @Override
    public final void appendTo(StringBuilder writer) {
        Strings.appendFormat(writer, "#{0:x2}{1:x2}{2:x2}", this.color.red(), this.color.green(), this.color.blue());
    }

    @Override
    public final boolean valueEquals(CssValue other) {
        ColorProperty color = (ColorProperty)other;
        // Alpha is ignored, so colors that differ only in alpha compare equal. other must be a
        // ColorProperty, or the cast throws.
        return this.color.red() == color.color.red() && this.color.green() == color.color.green() && this.color.blue() == color.color.blue();
    }
}
