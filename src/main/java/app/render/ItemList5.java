/*
 * Holds a raw list, and copy gives the clone a new list of unwrapped filter elements instead of
 * the original list.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class ItemList5 implements Cloneable {
    public ItemList5() {
    }

    public ArrayList items;

    public final ItemList5 copy() {
        ItemList5 data = null;

        try {
            data = (ItemList5) (clone());
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }

        // A null list stays null in the copy; otherwise every item must be an AbstractStyleFilter,
        // or the cast fails.
        if (items != null) {
            data.items = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                Strings
                    .add(data.items, ((AbstractStyleFilter) items.get(i))
                        .unwrap());
            }
        }

        return data;
    }
}
