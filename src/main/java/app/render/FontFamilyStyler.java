/*
 * Ignores the typeface argument and puts one font-family entry, holding only the monospace
 * keyword, into the given property map.
 */
package app.render;

/** Sets the monospace font family. **/
public final class FontFamilyStyler 
    extends LegacyAttributeMapper
{
    @Override
    public final void apply(Typeface2 input, PropertyMap properties)
    {
        ExpressionList args = new ExpressionList(CssValue.monospace);
        properties.put(new NamedElement2("font-family", args));
    }
    
}
