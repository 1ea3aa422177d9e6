package app.render;

/**
 * Only the CSS name differs; everything else is inherited unchanged.
 */
public final class BorderBottomColorProperty extends CssProperty
{
    public BorderBottomColorProperty() {
        super("border-bottom-color");
    }
}
