/*
 * A list of BlipRecords addressed from 1. add returns the new count, which is the new item's
 * position, and get uses that same numbering.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class ItemList18 implements BlipRecordStore {
    public ArrayList<BlipRecord> items;

    public ItemList18() {
        this.items = new ArrayList<BlipRecord>();
    }

    @Override
    public final int add(BlipRecord item) {
        Strings.addItem(this.items, item);
        return this.items.size();
    }

    @Override
    public final BlipRecord get(int index) {
        if (this.items.size() == 0) return null;
        // Only indexes above the count are clamped to the last item, so 7 with five items returns
        // item 5. An empty list returns null for any index.
        if (index > this.items.size()) {
            index = this.items.size();
        }
        return this.items.get(index - 1);
    }
}
