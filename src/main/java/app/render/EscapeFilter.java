/*
 * Sorts switch names into groups: \n, \t and \y give 1, the other six in SWITCHES give 2, and a
 * name not in the list gives 0; lookupIndex gives 0 for any index.
 */
package app.render;

import app.core.AttributeSet2;

/**
 * Classifies backslash switches into two groups.
 */

public class EscapeFilter extends FieldBase implements IndexResolver {

    /**
     * indexOfName uses the position in this list to choose the group, so the first three must stay
     * first.
     */
    public static final AttributeSet2 SWITCHES = new AttributeSet2(new String[]{"\\n", "\\t", "\\y", "\\l", "\\f", "\\s", "\\p", "\\v", "\\m"});

    public EscapeFilter() {
        super();
    }

    @Override
    @Deprecated
    public int indexOfName(String name) {
        switch (SWITCHES.indexOf(name)) {
            case 0:
            case 1:
            case 2:
                return 1;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    @Deprecated
    public int lookupIndex(int index) {
        return 0;
    }
}
