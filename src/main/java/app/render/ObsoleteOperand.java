/*
 * A deprecated operand that maps escapeSequences entries to numbers. indexOfName returns 1 for the
 * first two entries, 2 for the other four and 0 for any other index. lookupIndex returns 0 for
 * every input.
 */
package app.render;

import app.core.AttributeSet2;

public class ObsoleteOperand extends FieldBase implements IndexResolver
{
    public static final AttributeSet2 escapeSequences;

    @Override
    @Deprecated
    public int lookupIndex(final int n) {
        return 0;
    }

    @Override
    @Deprecated
    public int indexOfName(final String s) {
        switch (ObsoleteOperand.escapeSequences.indexOf(s)) {
            case 0:
            case 1: {
                return 1;
            }
            case 2:
            case 3:
            case 4:
            case 5: {
                return 2;
            }
            default: {
                return 0;
            }
        }
    }

    static {
        escapeSequences = new AttributeSet2(new String[] { "\\b", "\\i", "\\c", "\\l", "\\r", "\\s" });
    }
}
