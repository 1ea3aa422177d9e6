/*
 * A field kind whose default part is built by ShapeLayoutFactory; its index lookups map the name
 * \s to 2 and every other name, and every value, to 0.
 */
package app.render;

import app.core.AttributeSet2;

public class WhitespaceProcessor extends FieldBase implements IndexResolver
{
    @Override
    public final ElementRange getDefaultPart()
    {
        return ShapeLayoutFactory.createShape(this);
    }

    @Override
    @Deprecated
    public int indexOfName(String name)
    {
        return WHITESPACE.indexOf(name) == 0 ? 2 : 0;
    }

    @Override
    @Deprecated
    public int lookupIndex(int value)
    {
        return 0;
    }

    public static final AttributeSet2 WHITESPACE = new AttributeSet2("\\s");
}
