/*
 * Maps escape switch names to a kind: \f and \p give 1, the eight other names in the table give 2,
 * and any other name gives 0.
 */
package app.render;

import app.core.AttributeSet2;

public class EscapeSequenceNode extends FieldBase implements IndexResolver {

    public static final AttributeSet2 escapes = new AttributeSet2("\\f", "\\p", "\\b", "\\c", "\\d", "\\e", "\\g", "\\h", "\\l", "\\s");

    @Override
    @Deprecated
    public int indexOfName(String name) {
        int i = escapes.indexOf(name);
        switch (i) {
            case 0: // \f
            case 1: // \p
                return 1;

            case 2: // \b
            case 3: // \c
            case 4: // \d
            case 5: // \e
            case 6: // \g
            case 7: // \h
            case 8: // \l
            case 9: // \s
                return 2;

            default:
                return 0;
        }
    }

    @Override
    @Deprecated
    public int lookupIndex(int nextFreeIndex) {
        // Ignores nextFreeIndex and always reports 0.
        return 0;
    }
}
