/*
 * Ordered list of CSS values that can be iterated. Equality and hashing depend on both the values
 * and their order.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

// implements: Iterable<CssValue>
public final class SelectorList implements Iterable<CssValue> {
    public ArrayList<CssValue> items = new ArrayList<>();

    public SelectorList() {
    }

    public SelectorList(CssValue... values) {
        this();
        Strings.addAll(this.items, values);
    }

    public final int indexOf(CssValue value) {
        return Strings.appendOrFind(this.items, value);
    }

    /**
     * Appends the value at the end, even when an equal one is already held.
     */
    public final void add(CssValue value) {
        this.items.add(value);
    }

    /**
     * Compares with isSameAs, while equalsList uses equals.
     */
    public final boolean containsAny(CssValue value) {
        for (int i = 0; i < this.items.size(); ++i) {
            if (!this.get(i).isSameAs(value)) continue;
            return true;
        }
        return false;
    }

    public final CssValue get(int i) {
        return this.items.get(i);
    }

    public final boolean equalsList(SelectorList other) {
        // A null other is never equal. After that, sizes must match and each value must equal the
        // one at the same index.
        if (Strings.isSameReference(null, other)) {
            return false;
        }
        if (Strings.isSameReference(this, other)) {
            return true;
        }
        if (this.items.size() != other.items.size()) {
            return false;
        }
        for (int i = 0; i < this.items.size(); ++i) {
            if (this.items.get(i).equals(other.get(i))) continue;
            return false;
        }
        return true;
    }

    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final int hashCode() {
        int output = 0;
        for (CssValue item : this.items) {
            // Order changes the hash: hashes 1 then 2 give 399, and 2 then 1 give 795. An empty
            // list gives 0.
            output = output * 397 ^ item.hashCode();
        }
        return output;
    }

    @Override
    public final Iterator<CssValue> iterator() {
        return this.items.iterator();
    }
}
