package app.render;

/**
 * The border-right-color property.
 *
 */
public final class BorderRightColor extends ContentFilter
{
    /**
     * Creates a new instance.
     */
    public BorderRightColor()
    {
        // The base receives the CSS property name this filter handles.
        super("border-right-color");
    }
}
