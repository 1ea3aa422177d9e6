/*
 * Holds DocumentSettings entries. copy builds a new list from each item's cloneAttributes result,
 * in the same order. get and getItem cast every entry to DocumentSettings, so any other entry
 * makes them throw ClassCastException.
 */
package app.render;

import java.util.ArrayList;

public final class ItemList extends ArrayList implements Copyable2 {
    @Override
    public final Copyable2 copy() {
        ItemList output = new ItemList();

        int i = 0;
        for (int j = this.size(); i < j; ++i) {
            output.add(this.getItem(i).cloneAttributes());
            output.size();
        }

        return output;
    }

    @Override
    public final Object get(int index) {
        return (DocumentSettings) super.get(index);
    }

    @Override
    public final boolean isInherited() {
        return false;
    }

    public final DocumentSettings getItem(int index) {
        return (DocumentSettings) super.get(index);
    }
}
