/*
 * Wraps an untyped list; hasItems is true once the list is set, even when it is empty.
 */
package app.render;

import java.util.ArrayList;

public final class ItemList9 {
    public ArrayList items;

    public ItemList9() {
    }

    public final boolean hasItems() {
        return items != null;
    }
}
