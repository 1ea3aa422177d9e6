/*
 * Looks up a style property through a chain of style bodies: the own body first, then each parent
 * in turn until one holds the key or the chain ends, with recursion one level per ancestor;
 * getIntValue reads an integer amount whose unit must be 2.
 */
package d.f.b.e.o.tableprops;

import doc.util.Strings;
import app.style.IntPropertyValue;
import app.style.PropertyValue;
import app.style.ChainedContentBody;

public final class ChainedStyleLookup {
    public ChainedContentBody style;
    public ChainedStyleLookup parent;

    public ChainedStyleLookup(ChainedContentBody style) {
        this.style = style;
        parent = ChainedContentBody.WRAPPER;
    }

    public final PropertyValue lookupStyle(int key) {
        PropertyValue value = style.get(key);
        if (value == null) {
            ChainedStyleLookup parent = this.parent;
            if (parent != null) {
                value = parent.lookupStyle(key);
            }
        }
        return value;
    }

    public final int getIntValue(int key) {
        IntPropertyValue twipsValue = (IntPropertyValue) lookupStyle(key);
        Strings.checkArgument(twipsValue.getUnit() == 2);
        return twipsValue.getAmount();
    }
}
