/*
 * Property filter bound to the border-right-style name, with no behavior of its own.
 */
package app.render;

public final class BorderRightStyle extends AbstractPropertyFilter
{
    public BorderRightStyle()
    {
        super("border-right-style");
    }
}
