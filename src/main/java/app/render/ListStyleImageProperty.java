/*
 * Defines the list-style-image property with default none; a value matches only when it is none or
 * a URL value.
 */
package app.render;

/** 
 Sets the image for the list-style.
*/
public final class ListStyleImageProperty extends CellTypeMatcher
{
    public ListStyleImageProperty()
    {
        super("list-style-image", true, CssValue.none);
    }

    @Override
    public final boolean matches(CssValue newValue)
    {
        return newValue.isSameAs(CssValue.none) || (UrlValue.class.isInstance(newValue)? newValue : null) != null;
    }
}
