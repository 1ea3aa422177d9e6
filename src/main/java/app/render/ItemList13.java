package app.render;

import java.util.ArrayList;

/**
 * The levels of a list definition, level 0 first.
 */
public final class ItemList13 {
    public ArrayList<ComputedStyle> items = new ArrayList<ComputedStyle>();

    public ItemList13() {
    }

    /**
     * A single-level list (type 0) gets one level; the multilevel and hybrid types get nine.
     */
    public ItemList13(Document3 doc, int listType) {
        int count = listType == 0 ? 1 : 9;
        for (int i = 0; i < count; i++) {
            this.items.add(new ComputedStyle(doc, i));
        }
    }

    public final int getCount() {
        return this.items.size();
    }

    public final ComputedStyle get(int level) {
        return this.items.get(level);
    }

    public final ComputedStyle getItem(int level) {
        return get(level);
    }

    /**
     * Each level is copied for the target document; the copies are not shared with this list.
     */
    public final ItemList13 copyFor(Document3 doc) {
        ItemList13 copy = new ItemList13();
        for (ComputedStyle level : this.items) {
            copy.items.add(level.copyFor(doc));
        }
        return copy;
    }
}
