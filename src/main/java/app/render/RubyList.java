package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents the ruby text.
 */
public final class RubyList extends ArrayList {
    /**
     * Returns the whole ruby text by concatenating all labels.
     *
     * @return the ruby text
     */
    public String getText() {
        // Null labels are skipped, so an empty list or a list of only null labels yields an empty
        // string.
        StringBuilder result = new StringBuilder();
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            String label = ((RubyPair) iterator.next()).label;
            if (label != null) {
                result.append(label);
            }
        }
        return result.toString();
    }

    /**
     * Returns a deep copy of this object list.
     *
     * @return the deep copy
     */
    public RubyList copy() {
        RubyList result = new RubyList();
        for (RubyPair pair : (Iterable<RubyPair>) this) {
            RubyPair copiedPair = new RubyPair();
            // Labels are shared by reference, while each store is copied with deepCopy. A null
            // store throws NullPointerException here.
            copiedPair.label = pair.label;
            copiedPair.store = (CssStyle) pair.store.cloneAttributes();
            result.add(copiedPair);
        }
        return result;
    }

    @Override
    public Object get(int index) {
        // The cast makes get throw ClassCastException for any element that is not a RubyPair.
        // getRun does the same but returns the RubyPair type.
        return (RubyPair) super.get(index);
    }

    public RubyPair getRun(int index) {
        return (RubyPair) super.get(index);
    }
}
