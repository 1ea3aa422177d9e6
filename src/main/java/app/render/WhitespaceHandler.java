/*
 * Index resolver that maps names matching the two whitespace patterns to 2 and everything else to
 * 0.
 */
package app.render;

import app.core.AttributeSet2;

public class WhitespaceHandler extends FieldBase implements IndexResolver
{
    @Override
    @Deprecated
    public int lookupIndex(int fontIndex)
    {
        // Returns 0 whatever index is passed.
        return 0;
    }

    @Override
    @Deprecated
    public int indexOfName(String fontName)
    {
        int index = WHITESPACE_PATTERN.indexOf(fontName);
        // Pattern index 0 or 1 means the name matches "\s" or "\t"; any other result gives 0.
        if (index != 0 && index != 1)
        {
            return 0;
        }
        return 2;
    }

    public static final AttributeSet2 WHITESPACE_PATTERN = new AttributeSet2("\\s", "\\t");
}
