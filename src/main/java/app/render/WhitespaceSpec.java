/*
 * A field whose default part comes from ShapeLayoutFactory and whose switch names are matched
 * against the "\\e" and "\\s" attribute set.
 */
package app.render;

import app.core.AttributeSet2;

public class WhitespaceSpec extends FieldBase implements IndexResolver
{
    public static final AttributeSet2 whitespaceRule;

    @Override
    public final ElementRange getDefaultPart() {
        return ShapeLayoutFactory.createShape(this);
    }

    @Override
    @Deprecated
    public int lookupIndex(final int index) {
        return 0;
    }

    @Override
    @Deprecated
    public int indexOfName(final String s) {
        // A match of 0 gives 1, a match of 1 gives 2, and any other result gives 0; lookupIndex
        // always gives 0.
        final int match = WhitespaceSpec.whitespaceRule.match(s);
        int result;
        if (match != 0) {
            result = 0;
            if (match == 1) {
                result = 2;
            }
        }
        else {
            result = 1;
        }
        return result;
    }

    static {
        whitespaceRule = new AttributeSet2("\\e", "\\s");
    }
}
