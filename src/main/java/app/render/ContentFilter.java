/*
 * Matches a CSS value of kind 2, or one equal to CssValue.transparent.
 */
package app.render;

public abstract class ContentFilter extends CellTypeMatcher
{

    @Override
    public final boolean matches(CssValue name)
    {
        return name.kind == 2 || name.isSameAs(CssValue.transparent);
    }

    public ContentFilter(String value)
    {
        super(value, false, null);
    }
}
