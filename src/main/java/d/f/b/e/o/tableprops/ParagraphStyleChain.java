/*
 * Chained lookup over Padding styles: a miss in the own style recurses into parent, which starts
 * as Padding.CHAIN, and getIntValue reads the fixed key 1907, failing checkState unless its unit
 * is 2.
 */
package d.f.b.e.o.tableprops;

import doc.util.Strings;
import app.style.IntPropertyValue;
import app.style.Padding;
import app.style.PropertyValue;

public final class ParagraphStyleChain {
    public Padding style;
    public ParagraphStyleChain parent;

    public ParagraphStyleChain(Padding style) {
        this.style = style;
        parent = Padding.CHAIN;
    }

    public final PropertyValue lookupStyle(int key) {
        PropertyValue value = style.get(key);
        if (value == null) {
            ParagraphStyleChain parent = this.parent;
            if (parent != null) {
                value = parent.lookupStyle(key);
            }
        }
        return value;
    }

    public final int getIntValue() {
        IntPropertyValue twipsValue = (IntPropertyValue) lookupStyle(1907);
        Strings.checkState(twipsValue.getUnit() == 2);
        return twipsValue.getAmount();
    }
}
