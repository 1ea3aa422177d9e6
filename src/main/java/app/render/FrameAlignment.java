/*
 * Maps alignment keywords to index values. indexOfName returns 2 for any of the three strings in
 * alignKeywords and 0 for any other name, while lookupIndex returns 0 whatever code it is given.
 */
package app.render;

import app.core.AttributeSet2;

public class FrameAlignment extends FieldBase implements IndexResolver {

    public static final AttributeSet2 alignKeywords = new AttributeSet2("\\l", "\\f", "\\m");

    @Override
    @Deprecated
    public int lookupIndex(int code) {
        return 0;
    }

    @Override
    @Deprecated
    public int indexOfName(String name) {
        switch (alignKeywords.indexOf(name)) {
            case 0:
            case 1:
            case 2:
                return 2;

            default:
                // Unknown keyword
                return 0;
        }
    }
}
