/*
 * Field type that maps its six switch names to an index kind through indexOfName; lookupIndex
 * answers 0 for every input.
 */
package app.render;

import app.core.AttributeSet2;

public class EscapeTable extends FieldBase implements IndexResolver {
    public static final AttributeSet2 switchNames = new AttributeSet2("\\d", "\\l", "\\r", "\\u", "\\x", "\\y");

    @Override
    @Deprecated
    public int indexOfName(String name) {
        int index = switchNames.indexOf(name);
        // Each of the six listed names gives 2; any other result of indexOf gives 0.
        return (index == 0 || index == 1 || index == 2 || index == 3 || index == 4 || index == 5) ? 2 : 0;
    }

    @Override
    @Deprecated
    public int lookupIndex(int dropCapLines) {
        return 0;
    }
}
